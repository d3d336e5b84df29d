package com.alipay.mobile.nebulax.integration.base.view.fontbar;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.FontBar;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Stand-in for the container integration's font-size bar of an app's page; the bar's view is the render's (a host), so showing it is logged. */
public class NebulaFontBar implements FontBar {
    private final App app;
    private final Page page;

    public NebulaFontBar(App app, Page page) {
        this.app = app;
        this.page = page;
    }

    @Override
    public void show() {
        RVLogger.d("NebulaX.AriverInt:NebulaFontBar", "show for " + (page == null ? null : page.getPageURI()));
    }
}
