package com.alipay.mobile.nebulax.engine.webview.f;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

/** Delivers a message for a web view render to its page's JS bridge and hands the page's answer back. */
class NXRenderBridge extends BaseRenderBridgeImpl {
    private static final String logTag = NXUtils.LOG_TAG + ":NXRenderBridge";

    NXRenderBridge(Node node) {
        super(node);
    }

    @Override
    public void executeSendToRender(RenderCallContext context, final SendToRenderCallback callback) {
        if (context == null || !(getNode() instanceof H5Page) || ((H5Page) getNode()).getBridge() == null) {
            RVLogger.w(logTag, "sendToRender but no page bridge: " + (context == null ? null : context.getAction()));
            return;
        }
        ((H5Page) getNode()).getBridge().sendToWeb(context.getAction(), context.getParam(), new H5CallBack() {
            @Override
            public void onCallBack(JSONObject result) {
                if (callback != null) {
                    callback.onCallBack(result);
                }
            }
        });
    }
}
