package com.alipay.android.phone.wallet.aompnetwork.request.intercepter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/**
 * Lets an extension take over a mini-app's request before it is sent: one that answers true
 * replies to the page itself through the callback.
 */
public interface TinyAppRequestPoint extends Extension {
    boolean shouldInterceptRequest(App app, JSONObject param, BridgeCallback callback);
}
