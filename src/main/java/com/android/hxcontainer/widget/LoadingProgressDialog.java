/*
 * Shows a progress dialog with its own layout and a frame animation that plays only while the
 * dialog is started. onCreate inflates the layout and finds the message text and the animated
 * icon. onStart and onStop then drive the animation through animate, which relies on the drawable
 * onCreate looked up.
 */
package com.android.hxcontainer.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hxcontainer.R;

public class LoadingProgressDialog extends ProgressDialog {

    private ImageView progressIconView;
    private AnimationDrawable mAnimationDrawable;
    private TextView mLoadMessageTV;
    private String mLoadMessage;

    public LoadingProgressDialog(Context context) {
        super(context,R.style.loading_progress_dialog);
    }

    /**
     * Only this constructor sets a message, and it uses the default dialog theme rather than the
     * loading style.
     */
    public LoadingProgressDialog(Context context, String message) {
        super(context);
        mLoadMessage = message;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_loading_progress_dialog);

        mLoadMessageTV = (TextView) findViewById(R.id.message);
        // With no message, or an empty one, the text view is hidden so the icon stands alone.
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }

        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The icon's drawable in the layout must be an AnimationDrawable, or this cast throws.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * Checks isRunning first, so repeated starts or stops leave the animation as it is.
     */
    private void animate(boolean visibility) {
        if (visibility) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    public void onStart() {
        super.onStart();
        animate(true);
    }

    protected void onStop() {
        super.onStop();
        animate(false);
    }

}
