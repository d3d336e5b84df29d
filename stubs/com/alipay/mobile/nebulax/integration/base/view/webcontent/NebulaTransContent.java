package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.ui.PageContainer;

/**
 * Stand-in for the mini-app container's view that holds a transparent app's page content. The web view engine is a host not
 * in this build, so it is a plain empty view.
 */
public class NebulaTransContent extends FrameLayout implements PageContainer {
    public NebulaTransContent(Context context) {
        super(context);
    }
}
