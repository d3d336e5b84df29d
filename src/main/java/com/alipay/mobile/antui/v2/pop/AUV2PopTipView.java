/*
 * Popup tip built on AUPopTipViewBasic: init inflates a content layout (left icon, text, action
 * button, close button), installs it with setContentView, applies colours and a dark rounded
 * default background, then registers a global layout listener. On each layout pass the listener
 * copies this view's layout width onto the content view and mTipContainer, and removes itself once
 * both match. syncParentLayoutParamsToChildren instead sets the widths directly and turns the
 * listener off through hasSetContentViewWidth. The close and action buttons are shown or hidden by
 * whether a listener or text is supplied.
 */
package com.alipay.mobile.antui.v2.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.pop.AUPopTipViewBasic;
import com.alipay.mobile.antui.utils.StateListUtils;

public class AUV2PopTipView extends AUPopTipViewBasic implements ViewTreeObserver.OnGlobalLayoutListener {
	private View           contentView;
	private View           closeButton;
	private AUIconView     closeButtonIcon;
	private AURoundImageView leftIcon;
	private AUTextView       tipTextView;
	private AUTextView       actionButton;
	/**
	 * Once true, onGlobalLayout returns at once; only syncParentLayoutParamsToChildren sets it.
	 */
	private boolean hasSetContentViewWidth = false;

	public AUV2PopTipView(Context context) {
		super(context);
		init();
	}

	public AUV2PopTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		// The layout is inflated without a parent, and every child lookup below runs on this
		// content view.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.au_v2_tip_pop_view, null);
		leftIcon = (AURoundImageView) contentView.findViewById(R.id.leftIcon);
		tipTextView = (AUTextView) contentView.findViewById(R.id.tipTextView);
		actionButton = (AUTextView) contentView.findViewById(R.id.actionButton);
		closeButton = contentView.findViewById(R.id.closeButton);
		closeButtonIcon = (AUIconView) contentView.findViewById(R.id.closeButtonIcon);
		// The base container's padding is cleared, so the content layout's own padding sets the
		// insets.
		mTipContainer.setPadding(0, 0, 0, 0);
		setContentView(contentView);
		actionButton.setTextColor(StateListUtils.getPressedColorStateList(Color.parseColor("#333333")));
		int PressedColor = Color.parseColor("#99FFFFFF");
		int NormalColor = Color.parseColor("#3DFFFFFF");
		int SelectedColor = Color.parseColor("#3DFFFFFF");
		// Close icon colours: white at alpha 0x99 when pressed, and alpha 0x3D when normal or
		// selected.
		closeButtonIcon.setIconfontColorStates(StateListUtils.getColorStateList(PressedColor, NormalColor, SelectedColor));
		//设置默认背景颜色 8dp
		setBgColor(Color.parseColor("#CC000000"), 8);
		// This listener stays registered until onGlobalLayout finds matching widths or a sync call
		// removes it.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * 设置关闭按钮事件
	 */
	public void setCloseButtonOnClickListener(OnClickListener clickListener) {
		closeButton.setOnClickListener(clickListener);
		int paddingLeftValue = contentView.getPaddingLeft();
		int paddingTopValue = contentView.getPaddingTop();
		int paddingBottomValue = contentView.getPaddingBottom();
		int paddingRightValue = 0;
		// With a listener the close button shows and the right padding is 0, since the button
		// fills that edge. With null it hides and the right padding copies the left, for example
		// left 12px gives right 12px.
		if (clickListener != null) {
			closeButton.setVisibility(VISIBLE);
		} else {
			closeButton.setVisibility(GONE);
			paddingRightValue = paddingLeftValue;
		}
		contentView.setPadding(paddingLeftValue, paddingTopValue, paddingRightValue, paddingBottomValue);
	}

	@Override
	public void setBgColor(int color, int cornerDp) {
		super.setBgColor(color, cornerDp);
	}

	/**
	 * 设置文本内容
	 */
	public void setTipText(CharSequence charSequence) {
		tipTextView.setText(charSequence);
	}

	/**
	 * 设置右边的点击按钮描述及点击事件
	 */
	public void setActionButton(CharSequence tip, OnClickListener onClickListener) {
		actionButton.setText(tip);
		// Text is set before this check. Empty or null text hides the button and leaves any
		// earlier listener attached.
		if (!TextUtils.isEmpty(tip)) {
			actionButton.setVisibility(VISIBLE);
			actionButton.setOnClickListener(onClickListener);
			return;
		}
		actionButton.setVisibility(GONE);
	}

	public AURoundImageView getLeftIconView() {
		return this.leftIcon;
	}

	@Override
	public void onGlobalLayout() {
		if (this.hasSetContentViewWidth) {
			return;
		}
		ViewGroup.LayoutParams parentParams = getLayoutParams();
		ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
		ViewGroup.LayoutParams containerParams = mTipContainer.getLayoutParams();
		// With no layout params on this view yet nothing changes, and the listener waits for the
		// next pass.
		if (parentParams != null) {
			if (contentViewParams != null && contentViewParams.width != parentParams.width) {
				contentViewParams.width = parentParams.width;
				requestLayout();
			}
			if (containerParams != null && containerParams.width != parentParams.width) {
				containerParams.width = parentParams.width;
				requestLayout();
			}
			// Widths are copied as raw values, so MATCH_PARENT (-1) on this view becomes -1 on
			// both children. The listener is removed only when both child params exist and equal
			// this width.
			if (contentViewParams != null && containerParams != null && parentParams.width == contentViewParams.width && parentParams.width == containerParams.width) {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
	}

	/**
	 * params must be non-null because its width is read. The listener is removed before copying,
	 * and no requestLayout is made, so the new widths take effect on the next layout pass.
	 */
	public void syncParentLayoutParamsToChildren(ViewGroup.LayoutParams params) {
		this.hasSetContentViewWidth = true;
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
		ViewGroup.LayoutParams showContainerLayoutParams = mTipContainer.getLayoutParams();
		if (contentViewParams != null) {
			contentViewParams.width = params.width;
		}
		if (showContainerLayoutParams != null) {
			showContainerLayoutParams.width = params.width;
		}
	}

	public View getActionButton() {
		return this.actionButton;
	}

	public TextView getTipTextView() {
		return this.tipTextView;
	}
}
