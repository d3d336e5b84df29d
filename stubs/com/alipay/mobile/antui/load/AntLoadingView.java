package com.alipay.mobile.antui.load;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ProgressBar;

/** Stand-in for the UI library's refresh header: a spinner, tinted by setAntColor. */
public class AntLoadingView extends AbsLoadingView {
    private final ProgressBar spinner;

    public AntLoadingView(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Tints the spinner with a colour such as "#108EE9"; text that is no colour is ignored. */
    public void setAntColor(String color) {
        try {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(color)));
        } catch (IllegalArgumentException ignored) {
            // not a colour
        }
    }
}
