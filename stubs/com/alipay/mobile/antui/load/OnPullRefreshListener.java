package com.alipay.mobile.antui.load;

/** Stand-in for the UI library's pull-to-refresh callbacks. */
public interface OnPullRefreshListener {
    void onRefresh();

    void onRefreshFinished();
}
