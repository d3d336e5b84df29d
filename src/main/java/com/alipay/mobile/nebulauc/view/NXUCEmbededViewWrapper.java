/*
 * Adapts an Ariver embed view to UC's IEmbedView interface. The View built by EmbedViewUtils is
 * returned as is, and each snapshot request is logged with the config and delegated to the Ariver
 * view's getSnapshot.
 */
package com.alipay.mobile.nebulauc.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.nebula.util.H5Log;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

public class NXUCEmbededViewWrapper implements IEmbedView {

    private View mRealView;
    private com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverEmbedView;
    private EmbedViewConfig mConfig;

    public NXUCEmbededViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView ariverEmbedView, EmbedViewConfig config) {
        this.mRealView = realView;
        this.mAriverEmbedView = ariverEmbedView;
        this.mConfig = config;
    }

    @Override
    public View getView() {
        return mRealView;
    }

    /**
     * Expects a non-null Ariver view and config, which EmbedViewUtils supplies on its NX path.
     */
    @Override
    public Bitmap getSnapShot() {
        H5Log.d("H5UCWebView", "UCWebView onEmbedView getSnapShot " + mConfig.toString());
        return mAriverEmbedView.getSnapshot();
    }

}
