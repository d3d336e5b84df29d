package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;

/**
 * Stand-in for the mini-app container's title bar view: it starts hidden and its own private
 * showTitleBar shows or hides it. The bar's buttons and menus belong to the container host, not
 * in this build.
 */
public class NebulaTitleBar extends FrameLayout implements TitleBar {

    public NebulaTitleBar(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    private void showTitleBar(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private NebulaTitleView titleView;
    private NebulaToolbarMenu toolbarMenu;

    /** The title view, made on first use and shown in the bar. */
    public NebulaTitleView getTitleView() {
        if (titleView == null) {
            titleView = new NebulaTitleView(getContext());
            addView(titleView);
        }
        return titleView;
    }

    public NebulaToolbarMenu getToolbarMenu() {
        if (toolbarMenu == null) {
            toolbarMenu = new NebulaToolbarMenu();
        }
        return toolbarMenu;
    }

    /** The page's title becomes the bar's. */
    public void onReceivedTitle(String url, String title) {
        getTitleView().setTitle(title);
    }

    /** The bar's loading and back-button states are drawn by the container host: the calls below change nothing here. */
    public void onStarted(String appType) {
    }

    public void onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext context) {
    }

    public void showPageError() {
    }

    public void onOptionMenuClick() {
    }

    public void updateEmbedWebViewBackBt(com.alibaba.ariver.app.PageNode page) {
    }

    private NebulaToolbarMenu popMenu;
    private TinyPopMenuAdapter tinyPopMenu;

    /** The option button and its menu are drawn by the container host: the page's settings change nothing here. */
    public void setOptionMenu(String title, String icon, String redDot, boolean reset, String color, boolean override,
                              com.alibaba.fastjson.JSONArray menus, boolean preventDefault, String iconType,
                              String contentDesc, String bizType, com.alibaba.fastjson.JSONArray spmIds) {
    }

    public void setToolbarMenu(com.alibaba.fastjson.JSONArray menus, boolean override, boolean reset) {
    }

    public NebulaToolbarMenu getPopMenu() {
        if (popMenu == null) {
            popMenu = new NebulaToolbarMenu();
        }
        return popMenu;
    }

    /** The mini-app capsule menu; none until the host sets one up. */
    public TinyPopMenuAdapter getTinyPopMenu() {
        return tinyPopMenu;
    }

    /** The divider under the bar is drawn by the container host. */
    @Override
    public void setDivider(android.view.View divider) {
    }
}
