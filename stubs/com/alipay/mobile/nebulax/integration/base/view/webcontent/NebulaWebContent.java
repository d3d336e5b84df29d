package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.ui.PageContainer;

/**
 * Stand-in for the mini-app container's view that holds a page's web content. The web view engine is a host not
 * in this build, so it is a plain empty view.
 */
public class NebulaWebContent extends FrameLayout implements PageContainer {
    public NebulaWebContent(Context context) {
        super(context);
    }

    /** The line the container draws under the title bar; the host draws none here. */
    public android.view.View getDivider() {
        return null;
    }
}
