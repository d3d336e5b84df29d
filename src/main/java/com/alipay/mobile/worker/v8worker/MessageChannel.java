/*
 * Sets up a web message channel between a render page's web view and the worker, and routes the
 * worker's postMessage calls over it once it is usable. createMessageChannel makes a port pair and
 * stores port2 on the page under "$$MESSAGE_CHANNEL$$". It listens on port2 for render messages,
 * feeds them to the worker, and posts port1 to the page. The first non-empty render message sets
 * "$$MC_GOT_MSG$$" on the page. handleWorkerPostMessage sends over port2 only after that flag
 * exists and otherwise returns false.
 */
package com.alipay.mobile.worker.v8worker;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebView;

class MessageChannel {
    static void createMessageChannel(final String tag, final V8Worker worker, Handler handler, final H5Page dapH5Page, APWebView webView) {
        // The cheap unsynchronised check skips the lock when a channel already exists. The check
        // is repeated inside the lock so only one channel is made per page, though only callers
        // passing the same tag object are serialised.
        if (webView == null || dapH5Page.getExtra("$$MESSAGE_CHANNEL$$") != null) {
            return;
        }

        synchronized (tag) {
            if (dapH5Page.getExtra("$$MESSAGE_CHANNEL$$") != null) {
                return;
            }

            try {
                final APWebMessagePort[] messagePorts = webView.createWebMessageChannel();
                // Without ports no extra is stored, so a later call will try again and
                // handleWorkerPostMessage keeps returning false.
                if (messagePorts == null) {
                    H5Log.w(tag, "Failed to create message ports, fallback to console message...");
                    return;
                }

                final String pageId = String.valueOf(dapH5Page.getPageId());
                final String webViewId = String.valueOf(dapH5Page.getWebViewId());
                final APWebMessagePort port1 = messagePorts[0];
                final APWebMessagePort port2 = messagePorts[1];

                dapH5Page.setExtra("$$MESSAGE_CHANNEL$$", port2);

                APWebMessagePort.APWebMessageCallback callback = new APWebMessagePort.APWebMessageCallback() {
                    @Override
                    public void onMessage(APWebMessagePort port, APWebMessage message) {
                        // Messages arriving after the worker is released are dropped.
                        if (worker.isReleased() || message == null) {
                            return;
                        }

                        // logFullMessage chooses between logging the whole payload or the
                        // shortened form from Helpers.makeLogMsg.
                        String log = worker.logFullMessage ? message.getData() : Helpers.makeLogMsg(message.getData());
                        H5Log.d(tag, "MC onMessage: " + log);

                        String data = message.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // The flag is set only for non-empty data. Its value is the same
                            // string literal that handleWorkerPostMessage compares by identity.
                            dapH5Page.setExtra("$$MC_GOT_MSG$$", "$$MC_GOT_MSG$$");
                            worker.markRenderPostMsg();
                            worker.handleRenderMessage(null, data, pageId, webViewId, null);
                        }
                    }
                };

                // The callback runs on the given handler's thread.
                port2.setWebMessageCallback(callback, handler);
                // hand the other port to the render page
                APWebMessage msg = new APWebMessage("__RENDER_WORKER_IPC_MP__", new APWebMessagePort[] {port1});
                webView.postWebMessage(msg, Uri.EMPTY);

                H5Log.d(tag, "Successfully created message ports, pageId: " + pageId + ", viewId: " + webViewId);
            } catch (Throwable t) {
                H5Log.w(tag, "Failed to create message ports", t);
            }
        }
    }

    static boolean handleWorkerPostMessage(V8Worker worker, V8Array v8Array) {
        // The array is expected to hold the command at index 0, an Integer page id at 1 and the
        // message string at 2.
        if (!"postMessage".equals((String) v8Array.get(0))) {
            return false;
        }

        // This is marked for every postMessage command, even when the method then returns false.
        worker.markWorkerPostMsg();

        Integer pageId = (Integer) v8Array.get(1);
        H5Page dapH5Page = worker.getTargetH5Page(pageId);
        if (dapH5Page == null) {
            return false;
        }

        Object object = dapH5Page.getExtra("$$MESSAGE_CHANNEL$$");
        if (object != null && object instanceof APWebMessagePort) {
            // the channel is only used once the render side has sent a message over it
            if ("$$MC_GOT_MSG$$" == dapH5Page.getExtra("$$MC_GOT_MSG$$")) {
                String message = (String) v8Array.get(2);
                String logMsg = worker.logFullMessage ? message : Helpers.makeLogMsg(message);
                H5Log.d("V8Worker", "MC postMessage: " + logMsg);

                ((APWebMessagePort) object).postMessage(new APWebMessage(message));

                // Returning true means the message went over the channel; false leaves delivery to
                // the caller.
                return true;
            }
        }

        return false;
    }
}
