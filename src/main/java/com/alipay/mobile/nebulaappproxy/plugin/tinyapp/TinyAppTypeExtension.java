/*
 * Bridge action that reports whether a tiny app counts as internal, returning type 1 if it does
 * and type 0 otherwise.
 */
package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class TinyAppTypeExtension implements BridgeExtension {
    private static final String TAG = "TinyAppTypePlugin";

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * For a mini service the check uses its host app, found from the start params, and never the
     * service itself; a normal app is checked directly. Example: a mini service whose host is
     * internal gives type 1.
     */
    @ActionFilter
    @AutoCallback
    public JSONObject getTinyAppType(@BindingNode(App.class) App app) {
        if (app == null) {
            // A missing app binding returns the UNKNOWN_ERROR response instead of a type.
            return BridgeResponse.UNKNOWN_ERROR.get();
        }

        RVLogger.d(TAG, "getTinyAppType appId = " + app);
        boolean isMicroService = TinyAppMiniServicePlugin.appIsMiniService(app.getStartParams());
        boolean isInnerApp;
        boolean isMicroServiceInnerApp = false;
        if (isMicroService) {
            App hostApp = TinyAppMiniServicePlugin.getMiniServiceParentApp(app.getStartParams());
            isMicroServiceInnerApp = RVProxy.get(TinyAppInnerProxy.class).isInner(hostApp);
            isInnerApp = false;
        } else {
            isInnerApp = RVProxy.get(TinyAppInnerProxy.class).isInner(app);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", isInnerApp || isMicroServiceInnerApp ? 1 : 0);
        return jsonObject;
    }
}
