/*
 * Loading dialog with its own layout. Its icon runs a frame animation while the dialog is started
 * and stops it on stop. An optional message is shown, or its view is hidden when none is given.
 */
package com.milavan.wireless.sdk.platform.node;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.sdk.platform.R;

public class NodeLoadingDialog extends ProgressDialog {
	private TextView mLoadMessageTV;
	private String mLoadMessage;

	private AnimationDrawable mAnimationDrawable;
	private ImageView progressIconView;

	public NodeLoadingDialog(Context context) {
		// CNNodePage uses this themed constructor, which leaves mLoadMessage null so the message
		// view is hidden.
		super(context, R.style.loading_progress_dialog);
	}

	/**
	 * Uses the default dialog theme rather than loading_progress_dialog.
	 */
	public NodeLoadingDialog(Context context, String loadMessage) {
		super(context);
		mLoadMessage = loadMessage;
	}

	public NodeLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.node_loading);
		mLoadMessageTV = (TextView) findViewById(R.id.message);
		if (!TextUtils.isEmpty(mLoadMessage)) {
			mLoadMessageTV.setText(mLoadMessage);
		} else {
			mLoadMessageTV.setVisibility(View.GONE);
		}
		progressIconView = (ImageView) findViewById(R.id.progress_icon);
		// The progress_icon drawable must be an AnimationDrawable, or this cast throws.
		mAnimationDrawable = (AnimationDrawable) progressIconView
				.getDrawable();

	}

	/**
	 * Guarded by isRunning, so repeated starts or stops have no effect.
	 */
	private void animate(boolean isAnimate) {
		if (isAnimate) {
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
