package com.alipay.mobile.nebulax.engine.webview.f;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.common.CommonExitPerform;
import com.alipay.mobile.h5container.api.H5Page;

/** Exit of a web view render: its page closes, and its web view stops loading first. */
class NXExitPerform extends CommonExitPerform {
    private final NXWebViewRender render;

    NXExitPerform(NXWebViewRender render, Bundle startParams, H5Page h5Page) {
        super(render);
        this.render = render;
    }

    @Override
    public void performExit() {
        if (render.getH5WebView() != null) {
            render.getH5WebView().stopLoading();
        }
        super.performExit();
    }
}
