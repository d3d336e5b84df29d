/*
 * A ProgressDialog that swaps the standard look for a custom layout with an optional message and
 * an animated icon. onCreate binds the views and takes the icon's animation; onStart and onStop
 * then run and halt that animation as the dialog appears and goes away. Only the two-argument
 * constructor sets a message, and it uses the default theme instead of loading_progress_dialog.
 */
package com.milavan.weex.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.weex.sdk.R;

/**
 * Description : loading dialog
 */

public class LoadingProgressDialog extends ProgressDialog {

    private TextView mLoadMessageTV;
    private ImageView progressIconView;
    private AnimationDrawable mAnimationDrawable;

    private String mLoadMessage;
    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_progress_dialog);
    }

    public LoadingProgressDialog(Context context, String loadMessage) {
        super(context);
        this.mLoadMessage = loadMessage;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_loading_progress_dialog);

        mLoadMessageTV = (TextView) findViewById(R.id.message);
        // A null or empty message removes the text view from the layout entirely, so only the icon
        // remains.
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }

        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The cast requires the layout's progress_icon drawable to be an animation list; any other
        // drawable type throws here.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * The isRunning checks keep start from restarting a running animation and keep stop from
     * acting twice.
     */
    private void animate(boolean isAnimate){
        if(isAnimate){
            if(!mAnimationDrawable.isRunning()){
                mAnimationDrawable.start();
            }
        } else {
            if(mAnimationDrawable.isRunning()){
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the animation drawable is already bound by the time it
        // is started here.
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }
}
