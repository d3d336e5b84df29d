/*
 * Shows a banner dialog pinned to the top of the screen that slides in when attached and slides
 * out before the window really closes. show posts this as a Runnable whose run calls dismiss after
 * dismissDelay milliseconds. dismiss starts the exit animation and schedules dismissNow, which
 * reports dismissState to the listener and performs the real Dialog dismiss. cancel sends a local
 * broadcast that every attached bar receives, and each one then cancels without rebroadcasting.
 * Window padding and height can be tuned through config switches read once in init.
 */
package com.alipay.mobile.antui.bar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.excutor.AntUIExecutorManager;
import com.alipay.mobile.antui.excutor.ConfigExecutor;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.AuiLogger;
import com.alipay.mobile.antui.utils.DensityUtil;

public class AUNoticeBar extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, Animation.AnimationListener, Runnable {

	/**
	 * These are the values passed to OnDismissStateListener: -1 for cancel, 0 when the timer ran
	 * out, and 1 for a click on the content.
	 */
	public static int DISMISS_CANCEL = -1; //按钮取消
	public static int DISMISS_AUTO = 0; //自动超时取消
	public static int DISMISS_CLICK = 1; //整hang点击

	public static final String AU_NOTICE_BAR_CANCEL_ACTION = "AUNoticeBar_cancel_action";
	private OnDismissStateListener onDismissStateListener;

	public OnDismissStateListener getOnDismissStateListener() {
		return onDismissStateListener;
	}

	public void setOnDismissStateListener(OnDismissStateListener onDismissStateListener) {
		this.onDismissStateListener = onDismissStateListener;
	}

	/**
	 * Receives one of the DISMISS_ values from dismissNow just before the dialog really closes.
	 */
	public abstract static class OnDismissStateListener{
		public abstract void onDismiss(int dismissState);
	}

	private int dismissDelay = 3000;
	private Context context;
	private View.OnClickListener clickListener;

	/**
	 * Registered only between onAttachedToWindow and onDetachedFromWindow, so only bars currently
	 * attached react to a cancel broadcast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AU_NOTICE_BAR_CANCEL_ACTION.equals(intent.getAction())) {
				// Bypassing this class's cancel override keeps each receiving bar from sending the
				// broadcast again.
				dismissState = DISMISS_CANCEL;
				// 调用原始的cancel，不发cancel广播
				AUNoticeBar.super.cancel();
			}
		}
	};


	private AUNoticeBarView contentView;

	public AUNoticeBar(Context context) {
		super(context, R.style.auNoticeBarDialog);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		contentView = new AUNoticeBarView(context);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		contentView.getDialogContent().setOnClickListener(this);
		// 默认在Android 8.0以下为窗口顶部留出状态栏高度的padding
		boolean topPadding = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O);
		// When there is no config executor, topPadding keeps its version default and
		// noticeBarHeight keeps WRAP_CONTENT from its field initializer.
		ConfigExecutor configExecutor = AntUIExecutorManager.getInstance().getConfigExecutor();
		if (configExecutor != null) {
			try {
				// The value close forces the padding off and open forces it on. Any other value
				// keeps the version default.
				String open = configExecutor.getConfig("AUNoticeBar_window_topPadding_switch");
				if ("close".equals(open)) {
					topPadding = false;
				} else if ("open".equals(open)) {
					topPadding = true;
				}
				//2.set height
				noticeBarHeight = DensityUtil.dip2px(context, 160);
				open = configExecutor.getConfig("AUNoticeBar_window_height_switch");
				if ("close".equals(open)) {
					noticeBarHeight = WindowManager.LayoutParams.WRAP_CONTENT;
				} else if (TextUtils.isEmpty(open)) {
					//not set or no switch
				} else {
					//set height
					int heightDp = Integer.valueOf(open);
					int px;
					if (heightDp > 0) {
						px = DensityUtil.dip2px(context, heightDp);
					} else {
						px = heightDp;
					}
					noticeBarHeight = px;
				}
				//3.点击dismiss
				contentView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						cancel();
						return false;
					}
				});
			} catch (Exception e) {
				AuiLogger.error("AUNoticeBar", "开关读取出错:" + e);
			}
		}
		// Padding waits for the first layout pass, when the on-screen position is known.
		if (topPadding) {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		if (window != null) {
			// The window height is set only here, so noticeBarHeight must already be settled by
			// init.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, noticeBarHeight);
			window.setGravity(Gravity.TOP);
		}

	}

	public void setTitleText(CharSequence title) {
		contentView.setTitleText(title);
	}

	public void setSubTitleText(CharSequence title) {
		contentView.setSubTitleText(title);
	}

	public void setNoticeText(CharSequence noticeText) {
		contentView.setNoticeText(noticeText);
	}

	public void hideNoticeIcon(boolean hide) {
		contentView.hideNoticeIcon(hide);
	}

	public AURoundImageView getTitleIcon() {
		return contentView.getTitleIcon();
	}

	public AURoundImageView getNoticeIcon() {
		return contentView.getNoticeIcon();
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void cancel() {
		// The state is set before super.cancel because Dialog.cancel routes into dismiss, and
		// dismissNow later reports dismissState.
		dismissState = DISMISS_CANCEL;
		// Super call
		super.cancel();
		// Every attached bar, this one included, receives this, and each reacts with the plain
		// Dialog cancel.
		Intent intent = new Intent(AU_NOTICE_BAR_CANCEL_ACTION);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(AU_NOTICE_BAR_CANCEL_ACTION);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		// The slide-in animation runs on the content each time the window attaches.
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_top_dialog_in);
		contentView.startDialogContentAnimation(showAnimation);
	}

	@Override
	public void show() {
		super.show();
		// Schedules run after dismissDelay, so setDismissDelay must be called before show. The
		// default 3000 keeps the bar up for three seconds.
		contentView.postDelayed(this, dismissDelay);
	}



	@Override
	public void dismiss() {
		// A second dismiss while the exit animation runs does not restart it, but it still
		// schedules another dismissNow.
		if (dismissAnimation == null) {
			dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_top_dialog_out);
			dismissAnimation.setAnimationListener(this);
			contentView.startDialogContentAnimation(dismissAnimation);
		}
		long durationMillis = dismissAnimation.getDuration();
		// dismissNow is both posted after the animation duration and called from onAnimationEnd.
		// Whichever fires first closes the window, and the later call finds isShowing false and
		// does nothing.
		contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissNow();
			}
		}, durationMillis);
	}

	public void dismissNow() {
		// Clearing the animation lets a later dismiss play the exit animation again.
		dismissAnimation = null;
		// Repeated calls after the window has closed do nothing, so the listener hears once per
		// closing.
		if (isShowing()) {
			if (onDismissStateListener!=null){
				onDismissStateListener.onDismiss(dismissState);
			}
			super.dismiss();
		}
	}

	public void setDismissDelay(int dismissDelay) {
		this.dismissDelay = dismissDelay;
	}

	/**
	 * Starts as DISMISS_AUTO, so a timer-driven dismiss reports 0 unless a click or cancel set it
	 * earlier.
	 */
	private int dismissState = DISMISS_AUTO;

	@Override
	public void onClick(View view) {
		// The caller's listener runs before the state is set and the exit animation starts.
		if (clickListener != null)
			clickListener.onClick(view);

		dismissState = DISMISS_CLICK;
		// 消失掉噶
		dismiss();

	}

	@Override
	public void run() {
		// The delayed auto-dismiss may fire after the bar has already closed, so it acts only
		// while showing.
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dismissNow();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	private Animation dismissAnimation = null;
	private Animation showAnimation = null;

	@Override
	public void onGlobalLayout() {
		int[] location = new int[2];
		contentView.getLocationOnScreen(location);
		// The parent is pushed down by the status bar height only when the content sits at or
		// above the screen top. A reported height of 0 falls back to 24dp.
		if (location[1] <= 0 && contentView.getParent() instanceof View) {
			int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(context);
			if (statusBarHeight <= 0) {
				statusBarHeight = DensityUtil.dip2px(context, 24);
			}
			View parent = (View) contentView.getParent();
			parent.setPadding(0, statusBarHeight, 0, 0);
		}
		Log.i("AUNoticeBar", "c,x=" + location[0] + ",y=" + location[1]);
		// The listener is removed after the first pass, so the padding is checked only once.
		contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/**
	 * This initializer runs before the constructor body, so init can overwrite the value.
	 */
	private int noticeBarHeight = WindowManager.LayoutParams.WRAP_CONTENT;
}
