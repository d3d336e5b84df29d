/*
 * Connects a page's WebView and the V8 worker with a web message channel. prepare creates the port
 * pair, keeps the worker's end in the page extra "$$MESSAGE_CHANNEL$$", sends the other end to the
 * page, and forwards incoming render messages to the worker on the worker's handler.
 * tryPostMessage sends worker messages back through the stored port, but only after the render has
 * sent at least one message, which is marked by the page extra "$$MC_GOT_MSG$$".
 */
package com.alipay.mobile.nebulax.engine.webview.v8;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebView;

public class MessageChannel {

    /**
     * This is reset on every prepare call, so all logging uses the tag from the most recent call.
     */
    private static String logTag;

    static void prepare(final String parentLogTag, final JsiV8Worker worker, Handler workerHandler, final H5Page h5Page, APWebView webView) {
        logTag = parentLogTag + "_MessageChannel";
        // A cheap check is done without the lock and repeated inside it, so only one channel is
        // created per page. The lock is the tag string the caller passes in, so callers serialize
        // only when they pass the same string object.
        if (webView == null || h5Page.getExtra("$$MESSAGE_CHANNEL$$") != null) {
            return;
        }
        synchronized (parentLogTag) {
            if (h5Page.getExtra("$$MESSAGE_CHANNEL$$") != null) {
                return;
            }
            try {
                APWebMessagePort[] ports = webView.createWebMessageChannel();
                if (ports == null) {
                    // Failed to create message ports, fallback to console message
                    H5Log.w(logTag, "Failed to create message ports, fallback to console message...");
                    return;
                }
                // Port 0 goes to the page and port 1 stays with the worker. The worker's port is
                // stored before the callback is attached, so later prepare calls see it and stop.
                APWebMessagePort renderWorkerPort = ports[0];
                APWebMessagePort workerRenderPort = ports[1]; // -> [1] for worker use
                h5Page.setExtra("$$MESSAGE_CHANNEL$$", workerRenderPort);

                final String pageId = String.valueOf(h5Page.getPageId());
                final String viewId = String.valueOf(h5Page.getWebViewId());
                workerRenderPort.setWebMessageCallback(new APWebMessagePort.APWebMessageCallback() {
                    @Override
                    public void onMessage(APWebMessagePort port, APWebMessage message) {
                        // Messages are ignored once the worker is released, and so are empty ones.
                        if (worker.isReleased() || message == null || TextUtils.isEmpty(message.getData())) {
                            return;
                        }
                        H5Log.d(logTag, "MessageChannel onMessage from Render: " +
                                (worker.mFullLogMsg ? message.getData() : truncateForLog(message.getData())));
                        // set "$$MC_GOT_MSG$$" then we can postMessage to Render
                        h5Page.setExtra("$$MC_GOT_MSG$$", "$$MC_GOT_MSG$$");
                        worker.markRenderPostMsg(); // mark Render has msg
                        //  send message to worker
                        worker.doSendMessageToWorker(message.getData(), pageId, viewId, null);
                    }
                }, workerHandler);

                // send port to render
                webView.postWebMessage(new APWebMessage("__RENDER_WORKER_IPC_MP__", new APWebMessagePort[]{renderWorkerPort}), Uri.EMPTY);
                H5Log.d(logTag, "Successfully created message ports, pageId: " + pageId + ", viewId: " + viewId);
            } catch (Throwable t) {
                H5Log.w(logTag, "Failed to create message ports", t);
            }
        }
    }

    /**
     * try to postMessage to Render use MessageChannel
     */
    static boolean tryPostMessage(JsiV8Worker worker, int pageId, String jsMsg) {
        // mark V8Worker has msg
        worker.markWorkerPostMsg();
        // The worker is marked as having posted even when this method returns false.
        H5Page h5Page = worker.getTargetH5Page(pageId);
        if (h5Page == null) {
            // get H5Page fail
            return false;
        } else {
            Object workerPort = h5Page.getExtra("$$MESSAGE_CHANNEL$$");
            if (workerPort == null || !(workerPort instanceof APWebMessagePort)) {
                return false;
            }
            // check render has already sent msg through the channel
            if ("$$MC_GOT_MSG$$" != h5Page.getExtra("$$MC_GOT_MSG$$")) {
                return false;
            }
            H5Log.d(logTag, "MessageChannel postMessage to Render: " + (worker.mFullLogMsg ? jsMsg : truncateForLog(jsMsg)));
            ((APWebMessagePort) workerPort).postMessage(new APWebMessage(jsMsg));
            return true;
        }
    }

    /**
     * Messages longer than 3000 characters keep only their first and last 1500 characters, each
     * trimmed. A 5000-character message is logged as chars 0–1499, then " ... ", then chars
     * 3500–4999.
     */
    private static String truncateForLog(String msg) {
        int length = msg.length();
        if (length > 3000) {
            return msg.substring(0, 1500).trim() + " ... " + msg.substring(length - 1500).trim();
        }
        return msg;
    }
}
