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
}
