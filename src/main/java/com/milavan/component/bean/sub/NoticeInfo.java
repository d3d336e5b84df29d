package com.milavan.component.bean.sub;

import android.view.View;
import com.milavan.component.base.Action;

/**
 * One notice of the rotating banner: text, optional image and tip, where a tap leads, and whether it can be closed (canClose == 1).
 */
public class NoticeInfo {
    private String imageUrl;
    private String content;
    private String redirectUrl;
    private int canClose;
    private String tipDesc;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onTipClickListener;
    private Action<View> onClose;

    public NoticeInfo() {
    }

    public NoticeInfo(String imageUrl, String content, String redirectUrl, int canClose) {
        this.imageUrl = imageUrl;
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.canClose = canClose;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getCanClose() {
        return canClose;
    }

    public void setCanClose(int canClose) {
        this.canClose = canClose;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnTipClickListener() {
        return onTipClickListener;
    }

    public void setOnTipClickListener(View.OnClickListener onTipClickListener) {
        this.onTipClickListener = onTipClickListener;
    }

    public Action<View> getOnClose() {
        return onClose;
    }

    public void setOnClose(Action<View> onClose) {
        this.onClose = onClose;
    }
}
