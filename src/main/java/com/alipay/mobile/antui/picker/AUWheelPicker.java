package com.alipay.mobile.antui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom picker dialog: a bar with cancel, title and confirm above the wheels that a subclass
 * builds in makeCenterView(); confirm closes the dialog and calls onSubmit().
 */
public abstract class AUWheelPicker extends Dialog {
    protected Activity activity;
    protected int textSize = 16;
    protected boolean lineVisible = true;
    protected int offset = 2;
    private CharSequence titleText;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean built;

    public AUWheelPicker(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setTitleText(CharSequence title) {
        this.titleText = title;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    private View makeTopView() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setPadding(24, 24, 24, 24);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setText(titleText);
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setTextColor(Color.rgb(16, 142, 233));
        submit.setPadding(24, 24, 24, 24);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    @Override
    public void show() {
        if (!built) {
            built = true;
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(makeTopView());
            root.addView(makeCenterView());
            setContentView(root);
        }
        getWindow().setLayout(width, height);
        super.show();
    }
}
