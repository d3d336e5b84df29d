package com.alipay.mobile.nebulax.engine.webview.v8;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.nebulax.engine.webview.dispatch.DispatchQueue;
import com.alipay.mobile.worker.v8worker.JsApiHandler;
import com.alipay.mobile.worker.v8worker.V8Worker;

/**
 * Sends what a V8 worker's script posts to a page (and that its message channel did not carry)
 * through the engine to the page's render, on the post-message thread when there is one, else on
 * the concurrent queue, else on the calling thread.
 */
class NXJsApiHandler implements JsApiHandler {
    private final V8Worker worker;
    private final App app;
    private final NXPostMessageDispatcher postMessageDispatcher;
    private final DispatchQueue concurrentQueue;

    NXJsApiHandler(V8Worker worker, App app, NXPostMessageDispatcher postMessageDispatcher, DispatchQueue concurrentQueue) {
        this.worker = worker;
        this.app = app;
        this.postMessageDispatcher = postMessageDispatcher;
        this.concurrentQueue = concurrentQueue;
    }

    @Override
    public void postMessage(final int pageId, final String message) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                if (!worker.isDestroyed()) {
                    JsiJsApiHandler.sendToRender(app, pageId, message);
                }
            }
        };
        JsiJsApiHandler.dispatch(send, postMessageDispatcher, concurrentQueue);
    }
}
