package com.alipay.mobile.nebulax.integration.base.view.tabbar;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

/**
 * Stand-in for the mini-app container's tab bar of an app session. The tabs come from the app's
 * package through the container host, not in this build, so it is a plain empty view.
 */
public class NebulaSessionTabBar extends FrameLayout implements TabBar {
    public NebulaSessionTabBar(App app, Activity activity, IFragmentManager fragmentManager, ViewGroup mainContainer) {
        super(activity);
    }

    private final java.util.List<com.alibaba.ariver.app.api.Page> tabPages = new java.util.ArrayList<>();

    /** The pages shown as tabs; none come without the package's tab config. */
    @Override
    public java.util.List<com.alibaba.ariver.app.api.Page> getTabPages() {
        return tabPages;
    }
}
