package com.alipay.mobile.commonui.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Stand-in for the common UI's "super toast": a toast with a custom icon, text and background. */
public class APSuperToast {
    public enum Background {
        GRAY(0xCC333333);

        final int color;

        Background(int color) {
            this.color = color;
        }
    }

    private final Context context;
    private final LinearLayout view;
    private final ImageView imageView;
    private final TextView textView;
    private int duration = Toast.LENGTH_SHORT;
    private int gravity;
    private int xOffset;
    private int yOffset;

    public APSuperToast(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        view.addView(imageView);
        view.addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBackground(Background background) {
        view.setBackgroundColor(background.color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setImageView(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public LinearLayout getView() {
        return view;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
