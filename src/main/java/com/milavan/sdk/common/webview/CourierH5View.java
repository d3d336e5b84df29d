/*
 * Supplies the H5 container's custom views. Only the title bar is built here, as a
 * CourierH5TitleView that carries the stored show-title hint. The nav menu, pull header and web
 * content factories all return null.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class CourierH5View implements H5ViewProvider {
    /**
     * This hint is passed unchanged to every title view, and the value "no" hides that view's
     * content.
     */
    private String showTitleBar;

    public CourierH5View(String showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    public H5TitleView createTitleView(Context context) {
        return new CourierH5TitleView(context, this.showTitleBar);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup group) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }

}
