/*
 * Loading indicator: the constructor inflates a layout holding a Lottie animation and a tip text
 * view directly into this frame and keeps both views. The colour methods only swap the animation
 * JSON and the tip text colour, so playback starts only once startLoading is called and stops with
 * stopLoading. setLayoutVertical rebuilds the first child row, re-adding the two views in a new
 * order and resizing the animation.
 */
package com.alipay.mobile.antui.v2.load;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.lottie.AULottieLayout;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.antui.utils.DensityUtil;

public class AUV2LoadingView extends AUFrameLayout {
	private AULottieLayout lottieLayout;
	private AUTextView     tipView;

	public AUV2LoadingView(Context context) {
		this(context, null);
	}

	public AUV2LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AUV2LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attachToRoot is true, so the inflated views become children of this frame and the
		// findViewById lookups below can find them.
		LayoutInflater.from(context).inflate(R.layout.au_v2_loading_view, this, true);
		lottieLayout = (AULottieLayout) findViewById(R.id.loading_animation);
		tipView = (AUTextView) findViewById(R.id.empty_page_tips);
	}

	/**
	 * 加载中动画（主色调）
	 */
	@Deprecated
	public void loaddingAnimation(boolean ccc) {
		// true selects the CCC animation with the library's default colour; false selects the
		// white animation with the matching white text colour.
		if (ccc) {
			lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimationCCC(getContext()));
			tipView.setTextColor(AULottieFileUtils.lottieDefaultColor);
		} else {
			lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimationWhite(getContext()));
			tipView.setTextColor(AULottieFileUtils.lottieDefaultWhite);
		}
	}

	public void loadingAnimation(int animationColor, int textColor) {
		// The animation colour is passed to AULottieFileUtils to build the JSON, and the text
		// colour is set separately, so the two can differ.
		lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimation(getContext(), animationColor));
		tipView.setTextColor(textColor);
	}

	public void loadingBlueAnimation() {
		lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimation(getContext()));
		tipView.setTextColor(getResources().getColor(R.color.AUT_COLOR_BRAND_1));
	}

	public void loadingWhiteAnimation() {//白色动画
		lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimation(getContext(), getResources().getColor(R.color.white)));
		// The tip uses white with alpha 0x9A, so it is partly translucent against the white
		// animation.
		tipView.setTextColor(Color.parseColor("#9AFFFFFF"));
	}

	/**
	 * 加载中动画（主色调）
	 */
	public void loaddingAnimation() {
		lottieLayout.setAnimationFromJson(AULottieFileUtils.getLoadingAnimationCCC(getContext()));
		tipView.setTextColor(AULottieFileUtils.lottieDefaultColor);
	}

	public View getLottieLayout() {
		return lottieLayout;
	}

	public TextView getTipView() {
		return tipView;
	}

	public void setTips(String tips) {
		tipView.setText(tips);
	}

	public void startLoading() {
		// Looping is switched on before play, so the animation repeats until stopLoading cancels
		// it.
		lottieLayout.loop(true);
		lottieLayout.playAnimation();
	}

	public void stopLoading() {
		lottieLayout.cancelAnimation();
	}

	public void setLayoutVertical(boolean b) {
		// Acts only when the first child is a LinearLayout; otherwise the call does nothing.
		if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) getChildAt(0);
			// The row is cleared so the animation and the tip can be added back in the chosen
			// order.
			linearLayout.removeAllViews();
			linearLayout.setOrientation(b ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
			if (b) {
				linearLayout.addView(lottieLayout);
				linearLayout.addView(tipView);
				// Without margin params this returns early, which also skips the 22dp animation
				// sizing below.
				if (!(tipView.getLayoutParams() instanceof MarginLayoutParams)) {
					return;
				}
				MarginLayoutParams titleParams = (MarginLayoutParams) tipView.getLayoutParams();
				ViewGroup.LayoutParams loadingParams = lottieLayout.getLayoutParams();
				titleParams.rightMargin = 0;
				titleParams.topMargin = 0;
				// Both orientations give the animation a 22dp square.
				loadingParams.height = loadingParams.width = DensityUtil.dip2px(getContext(), 22);
				return;
			}
			// Horizontal order puts the tip first, with an AU_SPACE26 gap on its right before the
			// animation.
			linearLayout.addView(tipView);
			linearLayout.addView(lottieLayout);
			if (!(tipView.getLayoutParams() instanceof MarginLayoutParams)) {
				return;
			}
			MarginLayoutParams titleParams2 = (MarginLayoutParams) tipView.getLayoutParams();
			ViewGroup.LayoutParams loadingParams2 = lottieLayout.getLayoutParams();
			titleParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.AU_SPACE26);
			titleParams2.topMargin = 0;
			loadingParams2.height = loadingParams2.width = DensityUtil.dip2px(getContext(), 22);
		}
	}
}
