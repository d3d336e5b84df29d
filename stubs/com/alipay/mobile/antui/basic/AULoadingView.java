package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for the UI library's loading view: a progress bar with a text. */
public class AULoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public AULoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void setCurrentProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
