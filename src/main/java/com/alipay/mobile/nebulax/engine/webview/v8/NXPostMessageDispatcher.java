package com.alipay.mobile.nebulax.engine.webview.v8;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.worker.v8worker.V8Worker;

/** The V8 worker's post-message thread: the JSI worker's dispatcher under the V8 worker's name. */
class NXPostMessageDispatcher extends JsiPostMessageDispatcher {
    NXPostMessageDispatcher(V8Worker worker, App app) {
        super("NXPostMessage_" + app.getAppId());
    }
}
