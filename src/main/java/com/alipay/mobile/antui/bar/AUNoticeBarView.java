/*
 * Inflates the au_notice_bar layout into this FrameLayout and keeps references to its content
 * container, two round icons and three text views. It exposes the setters and getters that
 * AUNoticeBar forwards to. Animations play on the inner dialogContent rather than on this view,
 * and the pressed state dims both icons.
 */
package com.alipay.mobile.antui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AURoundImageView;

/**
 * 提醒横幅View.
 */
public class AUNoticeBarView extends FrameLayout {

    private View           dialogContent;
    private AURoundImageView titleIcon;
    private TextView       title;
    private TextView subTitle;
    private TextView       noticeText;
    private AURoundImageView noticeIcon;

    public AUNoticeBarView(Context context) {
        super(context);
        init(context);
    }

    public AUNoticeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Attaching the layout to this view makes its root a child of the FrameLayout, so the
        // findViewById lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.au_notice_bar, this, true);

        dialogContent = findViewById(R.id.dialogContent);

        titleIcon = (AURoundImageView) findViewById(R.id.titleIcon);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subTitle);
        noticeText = (TextView) findViewById(R.id.noticeText);
        noticeIcon = (AURoundImageView) findViewById(R.id.noticeIcon);
    }

    /**
     * 设置标题
     */
    public void setTitleText(CharSequence titleText) {
        this.title.setText(titleText);
    }

    /**
     * 设置副标题
     */
    public void setSubTitleText(CharSequence titleText) {
        this.subTitle.setText(titleText);
    }

    /**
     * 设置提醒文案
     */
    public void setNoticeText(CharSequence noticeText) {
        this.noticeText.setText(noticeText);
    }

    /**
     * 隐藏提醒右侧icon
     */
    public void hideNoticeIcon(boolean hide) {
        // GONE rather than INVISIBLE frees the icon's space in the layout.
        if (hide) {
            this.noticeIcon.setVisibility(GONE);
        } else {
            this.noticeIcon.setVisibility(VISIBLE);
        }
    }

    public AURoundImageView getTitleIcon() {
        return titleIcon;
    }

    public AURoundImageView getNoticeIcon() {
        return noticeIcon;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Pressing dims both icons to 70% opacity, and releasing restores full opacity. The text
        // views are left unchanged.
        if (pressed) {
            noticeIcon.setAlpha(0.7f);
            titleIcon.setAlpha(0.7f);
        } else {
            noticeIcon.setAlpha(1f);
            titleIcon.setAlpha(1f);
        }
        super.setPressed(pressed);
    }

    public void startDialogContentAnimation(Animation animation) {
        // Animates only the content container, so the outer frame and the dialog window do not
        // move.
        dialogContent.startAnimation(animation);
    }

    /**
     * AUNoticeBar attaches its click listener here, so clicks on the content are reported as
     * DISMISS_CLICK.
     */
    public View getDialogContent() {
        return dialogContent;
    }
}
