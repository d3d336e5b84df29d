package com.alipay.mobile.antui.ptcontainer.recycle;

/** What a pull-to-refresh list does when a refresh starts and when it ends (e.g. play a sound). */
public interface OnPullRefreshOperation {
    void playOnStartRefresh();

    void playOnEndRefresh();
}
