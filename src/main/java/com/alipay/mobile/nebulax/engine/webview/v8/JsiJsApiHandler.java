package com.alipay.mobile.nebulax.engine.webview.v8;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.webview.dispatch.DispatchQueue;

/**
 * Sends what a JSI worker's script posts to a page: over the page's message channel when the
 * worker has one, else through the engine to the page's render. The send runs on the post-message
 * thread when there is one, else on the concurrent queue, else on the calling thread.
 */
class JsiJsApiHandler implements JsApiHandler {
    private static final String logTag = NXUtils.LOG_TAG + ":JsiJsApiHandler";

    private final JsiV8Worker worker;
    private final App app;
    private final JsiPostMessageDispatcher postMessageDispatcher;
    private final DispatchQueue concurrentQueue;

    JsiJsApiHandler(JsiV8Worker worker, App app, JsiPostMessageDispatcher postMessageDispatcher, DispatchQueue concurrentQueue) {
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
                if (worker.isReleased() || worker.tryPostMessageByMessageChannel(pageId, message)) {
                    return;
                }
                sendToRender(app, pageId, message);
            }
        };
        dispatch(send, postMessageDispatcher, concurrentQueue);
    }

    /** Runs the send on the post-message thread when there is one, else on the queue, else here. */
    static void dispatch(Runnable send, JsiPostMessageDispatcher postMessageDispatcher, DispatchQueue concurrentQueue) {
        if (postMessageDispatcher != null) {
            postMessageDispatcher.post(send);
        } else if (concurrentQueue == null || !concurrentQueue.offer(send)) {
            send.run();
        }
    }

    /** Sends the message to the render of the page through the app's engine. */
    static void sendToRender(App app, int pageId, String message) {
        if (app == null || app.getEngineProxy() == null) {
            return;
        }
        Render render = app.getEngineProxy().getEngineRouter().getRenderById(String.valueOf(pageId));
        if (render == null) {
            RVLogger.w(logTag, "postMessage but no render for page " + pageId);
            return;
        }
        JSONObject data = new JSONObject();
        data.put("data", message);
        EngineUtils.sendToRender(render, "message", data, null);
    }
}
