/*
 * Slides and resizes views for a picker. Two static helpers run one-off view translations. An
 * instance tracks a hidden flag and four animator sets, so hide/show slides and height
 * grow/restore do not overlap. animateHide and animateBack toggle isHidden, and each cancels the
 * other's running set, so the last call wins. animateLonger and animateLongerBack instead refuse
 * to start while either height set is running. The screen height read in the constructor is the
 * fallback hide distance and the grown height.
 */
package com.milavan.pickview.city;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

public class MAnimationUtil {
	/**
	 * Runs a view animation from the view's place to dis pixels higher. With isFillEnabled true
	 * the view stays drawn at the end offset afterwards; otherwise it snaps back when the
	 * animation ends.
	 */
	public static void translateUp(View v, int dis, long startOffset,
			long duration, boolean isFillEnabled) {
		TranslateAnimation anim = new TranslateAnimation(0,
				0, 0, -dis);
		anim.setStartOffset(startOffset);
		anim.setDuration(duration);
		anim.setFillAfter(isFillEnabled);
		v.startAnimation(anim);
	}

	/**
	 * Mirror of translateUp: starts dis pixels above and ends at the view's own place, so after
	 * translateUp(v, 100, ...) it returns v from -100 to 0.
	 */
	public static void translateBack(View v, int dis, long startOffset,
			long duration, boolean isFillEnabled) {
		TranslateAnimation anim = new TranslateAnimation(0,
				0, -dis, 0);
		anim.setStartOffset(startOffset);
		anim.setDuration(duration);
		anim.setFillAfter(isFillEnabled);
		v.startAnimation(anim);
	}

	/**
	 * True after animateHide and false after animateBack, which makes repeated calls of the same
	 * kind no-ops.
	 */
	private boolean isHidden = false;
	AnimatorSet hideAnimatorSet;
	AnimatorSet backAnimatorSet;
	private int screenHeight;
	/**
	 * Height recorded by animateLonger and restored by animateLongerBack. It stays 0 until
	 * animateLonger has run, so restoring first would shrink the view to 0.
	 */
	private int originHeight = 0;
	AnimatorSet increaseHeightAnimatorSet;
	AnimatorSet decreaseHeightAnimatorSet;
	
	public MAnimationUtil(Context context){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
	}

	/**
	 * 恢复动画
	 */
	public void animateBack(View target) {
		if (!isHidden) {
			return;
		}
		// The flag flips before the animator checks, so a back call during a running back
		// animation still counts as shown.
		isHidden = false;

		// Cancelling a running hide lets the slide back start from wherever the hide stopped,
		// since the animator runs from the current translationY to 0.
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			return;
		}
		backAnimatorSet = new AnimatorSet();
		// Used only below SDK 11, where the listener shifts the layout up by the view height when
		// the animation ends.
		int startYPoint = -target.getHeight();
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(target,
				"translationY", 0).setDuration(300);
		if (Build.VERSION.SDK_INT < 11) {
			// 3.0 之前的版本
			yAnimator.addListener(new PreHoneyComeAnimationListener(target,
					startYPoint));
		}
		backAnimatorSet.playTogether(yAnimator);
		backAnimatorSet.start();
	}

	/**
	 * Used only below SDK 11. When the animator ends it moves the view's layout box by
	 * moveDistance pixels, so the real position matches the translation.
	 */
	private class PreHoneyComeAnimationListener implements Animator.AnimatorListener {
		private View target;
		private int moveDistance;

		public PreHoneyComeAnimationListener(View target, int moveDistance) {
			this.target = target;
			this.moveDistance = moveDistance;
		}

		// 这里的动画示例代码只有这个方法时有效的
		@Override
		public void onAnimationEnd(Animator animation) {
			// View与TranslationY同样大小的偏移
			target.layout(target.getLeft(), target.getTop() + moveDistance,
					target.getRight(), target.getBottom() + moveDistance);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}
	}

	/**
	 * 隐藏动画
	 */
	public void animateHide(View target) {
		if (isHidden) {
			return;
		}
		isHidden = true;

		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			return;
		}
		hideAnimatorSet = new AnimatorSet();
		// A view not yet measured reports height 0, so the full screen height is used to push it
		// off anyway. For example, a 400-pixel panel moves down 400 pixels.
		int startYPoint = target.getHeight() > 0 ? target.getHeight()
				: screenHeight;
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(target,
				"translationY", startYPoint).setDuration(300);
		if (Build.VERSION.SDK_INT < 11) {
			// 3.0 之前的版本
			yAnimator.addListener(new PreHoneyComeAnimationListener(target,
					startYPoint));
		}
		hideAnimatorSet.playTogether(yAnimator);
		hideAnimatorSet.start();
	}

	/**
	 * 增高动画
	 */
	public void animateLonger(final View target) {
		if (decreaseHeightAnimatorSet != null
				&& decreaseHeightAnimatorSet.isRunning()) {
			return;
		}
		if (increaseHeightAnimatorSet != null
				&& increaseHeightAnimatorSet.isRunning()) {
			return;
		}

		increaseHeightAnimatorSet = new AnimatorSet();
		originHeight = target.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(target.getHeight(),
				screenHeight);
		// Each frame writes the animated int into the layout params and reapplies them, which lays
		// the view out at that height, for example from 600 to the screen height over 100 ms.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (Integer) animation.getAnimatedValue();
				// 这里获取到高度之后就可以自己为所欲为了
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				lp.height = height;
				target.setLayoutParams(lp);
			}
		});
		animator.setDuration(100);
		increaseHeightAnimatorSet.play(animator);
		increaseHeightAnimatorSet.start();
	}

	/**
	 * 恢复高度动画
	 */
	public void animateLongerBack(final View target) {
		// Does nothing while either height animation runs, so a restore asked for mid-growth is
		// dropped, not queued.
		if (increaseHeightAnimatorSet != null
				&& increaseHeightAnimatorSet.isRunning()) {
			return;
		}
		if (decreaseHeightAnimatorSet != null
				&& decreaseHeightAnimatorSet.isRunning()) {
			return;
		}

		decreaseHeightAnimatorSet = new AnimatorSet();
		// Always starts from the screen height rather than the view's current height.
		ValueAnimator animator = ValueAnimator.ofInt(screenHeight,
				originHeight);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (Integer) animation.getAnimatedValue();
				// 这里获取到高度之后就可以自己为所欲为了
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				lp.height = height;
				target.setLayoutParams(lp);
			}
		});
		animator.setDuration(100);
		decreaseHeightAnimatorSet.play(animator);
		decreaseHeightAnimatorSet.start();
	}
}
