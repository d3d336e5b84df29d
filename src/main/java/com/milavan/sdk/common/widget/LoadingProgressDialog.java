/*
 * A ProgressDialog that swaps in a custom layout with an optional message and an animated icon.
 * The icon's frame animation starts when the dialog starts and stops when it stops. The icon
 * drawable is fetched in onCreate, which the Dialog lifecycle runs before onStart, so animate
 * always has it.
 */
package com.milavan.sdk.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.multi.operate.R;

public class LoadingProgressDialog extends ProgressDialog {
    private AnimationDrawable mAnimationDrawable;
    private ImageView progressIconView;
    private TextView mLoadMessageTV;
    private String mLoadMessage;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_progress_dialog);
    }

    /**
     * Only this constructor sets a message, and it uses the default theme rather than the loading
     * style; with the other constructors the message view is hidden.
     */
    public LoadingProgressDialog(Context context, String loadMessage) {
        super(context);
        mLoadMessage = loadMessage;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_loading_progress_dialog);
        mLoadMessageTV = (TextView) findViewById(R.id.message);
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }
        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The cast requires progress_icon in the layout to hold an AnimationDrawable; any other
        // drawable throws ClassCastException.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * Checks isRunning first, so repeated start or stop requests do nothing.
     */
    private void animate(boolean value) {
        if (value) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }
}
