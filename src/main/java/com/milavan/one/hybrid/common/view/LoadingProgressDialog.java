/*
 * A progress dialog in the loading_progress_dialog style that shows an optional message and an
 * animated icon from its own layout. The icon's frame animation runs only between onStart and
 * onStop.
 */
package com.milavan.one.hybrid.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.weex.sdk.R;

public class LoadingProgressDialog extends ProgressDialog {
    private TextView mLoadMessageTV;
    private String mLoadMessage;
    private ImageView progressIconView;
    private AnimationDrawable mAnimationDrawable;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_progress_dialog);
    }

    public LoadingProgressDialog(Context context, String loadMessage) {
        super(context, R.style.loading_progress_dialog);
        this.mLoadMessage = loadMessage;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_loading_progress_dialog);
        mLoadMessageTV = (TextView)findViewById(R.id.message);
        // An empty or null message hides the text view, so only the icon shows.
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }

        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The layout's progress_icon must hold an AnimationDrawable or this cast fails; onStart
        // and onStop rely on this field being set here.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * The isRunning checks turn repeated start or stop requests into no-ops.
     */
    private void animate(boolean shouldStart) {
        if (shouldStart) {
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
        // onCreate runs before the first onStart, so the drawable is already set when the
        // animation starts.
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }

}
