/*
 * List row view: init inflates a layout with a left image, title, subtitle, a right container
 * holding an icon, and an inner list container, then applies position style 16. Position codes
 * 16–19 choose a normal, top, bottom or centre background and show or hide a 1px divider created
 * on first need. styleType (normal or transparent) picks the drawable and colour variants, and the
 * two style setters reapply the stored position code so the background follows. setScaleRate
 * scales the left image, the container's minimum height and both texts from base sizes captured on
 * the first change.
 */
package com.alipay.mobile.antui.v2.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.api.AULineGroupItemInterface;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.AuiLogger;

public class AUV2SingleListItemView extends AUFrameLayout implements AULineGroupItemInterface {
	/**
	 * These are instance constants; styleType holds one of them and every background and divider
	 * choice checks it.
	 */
	public final int STYLE_NORMAL       = 0;
	public final int STYLE_TRANSPARENT  = 1;//透明状态
	private      AURoundImageView leftImageView;
	private      AUTextView       titleTextView;
	private      AUTextView       subTitleTextView;

	private FrameLayout rightContainer;
	private AUIconView  rightIconView;

	private View divider; //实现分组功能的上分割线

	private int styleType = STYLE_NORMAL;

	/**
	 * Last code passed to setItemPositionStyle, kept so a style switch can redraw the same
	 * position.
	 */
	private int                positionStyle      = 16; //item 的背景
	private AULinearLayout     aulistContainer;
	/**
	 * Records whether the base sizes below were captured, which happens on the first real scale
	 * change.
	 */
	private boolean            hasNormalSize      = false;

	private float scaleRate = 1.0f;//大小倍数，1=标准大小
	private int leftImageHeight;
	private int leftImageWidth;
	private int containerMinimumHeight;

	public AUV2SingleListItemView(Context context) {
		super(context);
		init(context);
	}

	public AUV2SingleListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AUV2SingleListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.au_v2_single_list_item, this, true);
		this.leftImageView = (AURoundImageView) findViewById(R.id.auLeftListItemIcon);
		this.titleTextView = (AUTextView) findViewById(R.id.auTitleTextView);
		this.subTitleTextView = (AUTextView) findViewById(R.id.auSubTitleTextView);
		this.rightContainer = (FrameLayout) findViewById(R.id.auRightContainer);
		this.rightIconView = (AUIconView) findViewById(R.id.auRightIconView);
		this.aulistContainer = (AULinearLayout) findViewById(R.id.aulistContainer);
		// Code 16 gives the normal background and does not touch the divider.
		setItemPositionStyle(16);
	}

	public void setTitle(CharSequence titleText) {
		this.titleTextView.setText(titleText);
	}

	public void setSubTitle(CharSequence subTitleText) {
		this.subTitleTextView.setText(subTitleText);
	}

	/**
	 * 右侧添加结点
	 *
	 * @param rightView
	 */
	public void addRightItemView(View rightView) {
		// Each view gets wrap-content size and a left margin. Since rightContainer is a
		// FrameLayout, several added views stack over each other unless their params place them.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.au_v2_list_right_sub_item_margin);
		this.rightContainer.addView(rightView, layoutParams);
	}

	public void addRightItemView(View rightView, ViewGroup.LayoutParams layoutParams) {
		this.rightContainer.addView(rightView, layoutParams);
	}

	public void setRightIconfontUnicode(String iconFontUnicode) {
		this.rightIconView.setIconfontUnicode(iconFontUnicode);
	}

	public void setRightIconViewVisible(boolean isVisible) {
		if (isVisible) {
			this.rightIconView.setVisibility(VISIBLE);
		} else {
			this.rightIconView.setVisibility(GONE);
		}
	}

	public void setLeftImageViewVisible(boolean isVisible) {
		if (isVisible) {
			this.leftImageView.setVisibility(VISIBLE);
		} else {
			this.leftImageView.setVisibility(GONE);
		}
	}

	/**
	 * 设置普通样式
	 */
	public void setStyleToNormal() {
		// styleType is set before reapplying the position, so the background and divider pick the
		// normal variants.
		this.styleType = STYLE_NORMAL;
		setItemPositionStyle(this.positionStyle);
		titleTextView.setTextColor(getResources().getColorStateList(R.color.au_button_textcolor_black));
		subTitleTextView.setTextColor(getResources().getColorStateList(R.color.au_button_textcolor_gray));
		rightIconView.setIconfontColorStates(getResources().getColorStateList(R.color.au_button_textcolor_ccc));
	}

	/**
	 * 设置透明样式
	 */
	public void setStyleToTransparent() {
		this.styleType = STYLE_TRANSPARENT;
		setItemPositionStyle(this.positionStyle);
		titleTextView.setTextColor(getResources().getColorStateList(R.color.au_button_textcolor_white));
		subTitleTextView.setTextColor(getResources().getColorStateList(R.color.au_button_textcolor_white));
		rightIconView.setIconfontColorStates(getResources().getColorStateList(R.color.au_button_textcolor_white));
	}

	public ImageView getLeftImageView() {
		// Getting the image also makes it visible, so a hidden image reappears.
		this.leftImageView.setVisibility(VISIBLE);
		return leftImageView;
	}

	@Override
	public void setVisualStyle(int visualStyle) {
	}

	@Override
	public void setItemPositionStyle(int position) {
		this.positionStyle = position;
		// 16 sets the normal background, 17 top plus divider, 18 bottom with the divider hidden,
		// 19 centre plus divider. Other codes are stored but change nothing, and 16 leaves an
		// already shown divider as it is.
		switch (position) {
			case 16:
				setNormalBackground();
				break;
			case 17:
				addDivider();
				setTopBackground();
				break;
			case 18:
				cleanTopDivider();
				setBottomBackground();
				break;
			case 19:
				addDivider();
				setCenterBackground();
				break;
			default:
				break;
		}
	}

	private void setCenterBackground() {
		if (this.styleType == STYLE_TRANSPARENT) {
			setBackgroundResource(R.drawable.au_v2_list_item_transparent_bg_center);
		} else {
			setBackgroundResource(R.drawable.au_v2_list_item_bg_center);
		}
	}

	private void setBottomBackground() {
		if (this.styleType == STYLE_TRANSPARENT) {
			setBackgroundResource(R.drawable.au_v2_list_item_transparent_bg_bottom);
		} else {
			setBackgroundResource(R.drawable.au_v2_list_item_bg_bottom);
		}
	}

	private void setTopBackground() {
		if (this.styleType == STYLE_TRANSPARENT) {
			setBackgroundResource(R.drawable.au_v2_list_item_transparent_bg_top);
		} else {
			setBackgroundResource(R.drawable.au_v2_list_item_bg_top);
		}
	}

	private void setNormalBackground() {
		if (this.styleType == STYLE_TRANSPARENT) {
			setBackgroundResource(R.drawable.au_v2_list_item_transparent_bg_normal);
		} else {
			setBackgroundResource(R.drawable.au_v2_list_item_bg_normal);
		}
	}

	/**
	 * 添加一个分割线
	 */
	private void addDivider() {
		// The divider is created once and added to this frame at the bottom; later calls reuse it
		// and only make it visible again.
		if (divider == null) {
			divider = new View(getContext());
			divider.setBackgroundColor(getResources().getColor(R.color.AUT_COLOR_DIVIDER_LINE));
			addView(divider, getTopParams());
		}
		divider.setVisibility(VISIBLE);
		// The colour is chosen again on each call, so a later style switch recolours an existing
		// divider.
		if (this.styleType == STYLE_TRANSPARENT) {
			divider.setBackgroundColor(getResources().getColor(R.color.AUT_COLOR_DIVIDER_TRANSPARENT_LINE));
		} else {
			divider.setBackgroundColor(getResources().getColor(R.color.AUT_COLOR_DIVIDER_LINE));
		}
	}

	/**
	 * 移除上分割线，只在最后底部需要
	 */
	private void cleanTopDivider() {
		if (divider != null) divider.setVisibility(GONE);
	}

	private ViewGroup.LayoutParams getTopParams() {
		// Full width minus the universal margins on both sides, and exactly 1px tall.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
		params.leftMargin = getResources().getDimensionPixelSize(R.dimen.au_v2_margin_universal);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.au_v2_margin_universal);
		params.gravity = Gravity.BOTTOM;
		return params;
	}

	public void setScaleRate(float scaleValue) {
		// An equal factor returns early, so nothing is logged or relaid out.
		if (this.scaleRate == scaleValue) {//大小未修改
			return;
		}
		this.scaleRate = scaleValue;
		AuiLogger.debug("AUV2SingleListItemView", "修改控件大小：scaleRate=" + scaleValue);

		// Base sizes are read once, so later factors scale the originals and do not compound: a
		// 40px image at 1.2 becomes 48px, then at 1.5 becomes 60px, not 72px.
		if (!hasNormalSize) {
			leftImageHeight = leftImageView.getLayoutParams().height;
			leftImageWidth = leftImageView.getLayoutParams().width;
			containerMinimumHeight = aulistContainer.getMinimumHeight();
			hasNormalSize = true;
		}
		// Non-positive sizes such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are left unscaled.
		if (leftImageHeight > 0) {
			leftImageView.getLayoutParams().height = (int) (1.0f * leftImageHeight * scaleValue);
		}
		if (leftImageWidth > 0) {
			leftImageView.getLayoutParams().width = (int) (1.0f * leftImageWidth * scaleValue);
		}
		if (leftImageHeight > 0 || leftImageWidth > 0) {
			leftImageView.requestLayout();
		}
		//高度
		if (containerMinimumHeight > 0) {
			// A zero base minimum height is left unscaled.
			aulistContainer.setMinimumHeight((int) (1.0f * containerMinimumHeight * scaleValue));
		}

		// Both text views take the same factor.
		titleTextView.setScaleRate(scaleValue);

		subTitleTextView.setScaleRate(scaleValue);
	}

	public void setShowSubTitleFirst() {
		if (this.titleTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.titleTextView.getLayoutParams();
			// The title gets weight 1 and takes the leftover space in its LinearLayout, while the
			// subtitle keeps only its own size.
			titleParams.weight = 1.0F;
		}
		if (this.subTitleTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams subTitleParam = (LinearLayout.LayoutParams) subTitleTextView.getLayoutParams();
			subTitleParam.weight = 0.0F;
		}
		requestLayout();
	}

	public void setShowTitleFirst() {
		if (this.titleTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.titleTextView.getLayoutParams();
			// The reverse of setShowSubTitleFirst: the subtitle gets weight 1 and the title keeps
			// its own size.
			titleParams.weight = 0.0F;
		}
		if (this.subTitleTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams subTitleParam = (LinearLayout.LayoutParams) subTitleTextView.getLayoutParams();
			subTitleParam.weight = 1.0F;
		}
		requestLayout();
	}

	public void setItemViewMiniHeight(int miniHeight) {
		// This becomes the new base height and is scaled by the current factor at once, for
		// example 100 at scaleRate 1.5 gives 150.
		containerMinimumHeight = miniHeight;
		aulistContainer.setMinimumHeight((int) (1.0f * containerMinimumHeight * scaleRate));
	}

}
