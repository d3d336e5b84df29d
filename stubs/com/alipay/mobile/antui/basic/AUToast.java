package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Stand-in for the UI library's toasts: an optional icon above the message. */
public class AUToast {
    static View makeView(Context context, int iconId, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC333333);
        if (iconId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconId);
            layout.addView(icon);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFFFFFFFF);
        layout.addView(text);
        return layout;
    }

    @SuppressWarnings("deprecation")
    public static Toast makeToast(Context context, int iconId, String message, int duration) {
        Toast toast = new Toast(context);
        toast.setView(makeView(context, iconId, message));
        toast.setDuration(duration);
        return toast;
    }

    /** Shows the toast as a popup over the activity, for when notifications (and so toasts) are off. */
    public static AUToastPopupWindow showSuperToast(Activity activity, int iconId, String message) {
        AUToastPopupWindow window = new AUToastPopupWindow(makeView(activity, iconId, message));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return window;
    }
}
