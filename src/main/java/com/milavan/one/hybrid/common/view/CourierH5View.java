/*
 * Supplies views to the H5 container: a CourierH5TitleView built with the showTitleBar flag given
 * at construction, and null from every other factory method.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class CourierH5View implements H5ViewProvider {
    /**
     * Passed unchanged to each title view created; "no" in any case hides that bar's content.
     */
    private String showTitleBar;

    public CourierH5View(String showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    public H5TitleView createTitleView(Context context) {
        return new CourierH5TitleView(context, showTitleBar);
    }

    /**
     * This and the four factory methods below return null, so no tool menu, toolbar, nav menu,
     * pull header or web content view is supplied here.
     */
    public H5ToolMenuView createToolMenuView() {
        return null;
    }

    public H5ToolBarView createToolView(Context context) {
        return null;
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup h5Page) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
