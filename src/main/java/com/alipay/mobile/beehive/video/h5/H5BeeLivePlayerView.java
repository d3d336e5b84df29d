/*
 * Hosts an embedded live-player element in an H5 page and hands nearly every embed-view callback
 * to a worker view chosen from the element's mode. getView picks the worker from the "mode"
 * parameter and from the userId/feedId query parameters in "src". It places the worker's view in a
 * reused FrameLayout, then tells the page the component can render. onReceivedRender repeats the
 * choice using the render data and rebuilds only when the mode differs or no worker exists. All
 * other lifecycle, message and surface callbacks go to the current worker, or only log when there
 * is none.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.h5.RTCManagerUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.HashMap;
import java.util.Map;

public class H5BeeLivePlayerView extends H5BaseEmbedView {
    private FrameLayout wrapper;
    /**
     * Null until a worker is created. It stays null when RTC mode lacks a userId or feedId.
     */
    private H5BaseEmbedView mWorker;
    private static final String       TAG = "H5BeeLivePlayerView";
    /**
     * The size, view id, type and params from the last getView are kept so a later rebuild in
     * pendingCreateWorker can build and tear down workers with them.
     */
    private int mWidth;
    private int mHeight;
    //Embedview View ID,每个embedview的唯一标识，定位用。
    private String mViewId;
    //embedview 类型
    private String mType;
    private Map<String, String> mParams;
    /**
     * Mode of the last creation attempt. getView resets it to null.
     */
    private String mMode;
    /**
     * The element's "id" param, sent back to the page in the RTC error notification.
     */
    private String mElementId;

    @Override
    public View getView(int width, int height, String viewId, String type,
                        Map<String, String> params) {
        mWidth = width;
        mHeight = height;
        mViewId = viewId;
        mType = type;
        mParams = params;
        if(mParams != null) {
            mElementId = mParams.get("id");
        }
        // The same container is reused across getView calls, so the returned view object stays
        // stable. Its old children are cleared next.
        if (wrapper == null) {
            wrapper = new FrameLayout(mContext.get());
        }
        wrapper.removeAllViews();
        // The resolved mode is never empty, so clearing mMode forces pendingCreateWorker to
        // rebuild. Every getView therefore gets a fresh worker.
        mMode = null;
        pendingCreateWorkerInGetView(params);
        // The page is notified only after the worker's view is in the wrapper.
        notifyCanRender(params);
        return wrapper;
    }

    private void pendingCreateWorkerInGetView(Map<String, String> params) {
        LogUtils.f(TAG, "pendingCreateWorkerInGetView###");
        String uid = null;
        String feedId = null;
        String mode = params != null ? params.get("mode") : null;
        Map<String, String> urlParams = getUrlParams(params);
        if (urlParams != null) {
            uid = urlParams.get("userId");
            feedId = urlParams.get("feedId");
        }
        pendingCreateWorker(mode, uid, feedId, "getView");
    }

    private void notifyCanRender(Map<String, String> params) {
        LogUtils.f(TAG, "notifyCanRender###");
        JSONObject data = new JSONObject();
        if (params != null) {
            // The page receives the key "elementid". With null params the payload is an empty
            // object.
            data.put("elementid", params.get("id"));
        }
        sendMsgToH5("nbcomponent.canrender", data, null);
    }

    private void sendMsgToH5(String msg, JSONObject data, H5CallBack callback) {
        // If the page or its bridge is missing, the message is dropped without notice.
        H5Page page = mH5Page.get();
        if (page != null) {
            H5Bridge bridge = page.getBridge();
            if (bridge != null) {
                bridge.sendToWeb(msg, data, callback);
            }
        }
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type,
                                             Map<String, String> params) {

        // Callbacks that arrive before a worker exists are logged, not queued.
        if (mWorker != null) {
            mWorker.onEmbedViewAttachedToWebView(width, height, viewId, type, params);
        } else {
            LogUtils.f(TAG, "onEmbedViewAttachedToWebView### worker null.");
        }
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type,
                                               Map<String, String> params) {
        if (mWorker !=  null) {
            mWorker.onEmbedViewDetachedFromWebView(width, height, viewId, type, params);
        } else {
            LogUtils.f(TAG, "onEmbedViewDetachedFromWebView### worker null.");
        }
    }

    /**
     * This overload reads "src" from the embed params, and the one below reads it from the render
     * JSON. Both parse it the same way.
     */
    private Map<String, String> getUrlParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        String url = params.get("src");
        return doParseUrlString(url);
    }

    private Map<String, String> getUrlParams(JSONObject bridgeParams) {
        if (bridgeParams == null) {
            return null;
        }
        String url = bridgeParams.getString("src");
        return doParseUrlString(url);
    }

    private Map<String, String> doParseUrlString(String url) {
        Map<String, String> urlParams = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String[] destAry = url.split("\\?");
                // A URL without "?" makes this index throw. The throw is caught below, and null is
                // returned.
                String paramStr = destAry[1];
                if (!TextUtils.isEmpty(paramStr)) {
                    urlParams = new HashMap<>();
                    String[] paramsAry = paramStr.split("&");
                    for (String param : paramsAry) {
                        // A pair without "=" throws at the value lookup. Pairs parsed before it
                        // stay in the returned map, because the map already exists. "a=b=c" yields
                        // value "b".
                        String key = param.split("=")[0];
                        String value = param.split("=")[1];
                        urlParams.put(key, value);
                    }
                }
            } catch (Throwable e) {
                LogUtils.a(TAG, new Throwable("Record parse urlParams exception." + e.getMessage(), e));
            }
        }
        return urlParams;
    }

    @Override
    public void onReceivedRender(JSONObject baseinfo, H5BridgeContext bridgeContext) {
        String uid = null;
        String feedId = null;
        String mode = baseinfo != null ? baseinfo.getString("mode") : null;
        Map<String, String> urlParams = getUrlParams(baseinfo);
        if (urlParams != null) {
            uid = urlParams.get("userId");
            feedId = urlParams.get("feedId");
        }
        // The worker is built or reused before forwarding, so the render data reaches the worker
        // that matches this mode.
        pendingCreateWorker(mode, uid, feedId, "onReceivedRender");

        if (mWorker != null) {
            mWorker.onReceivedRender(baseinfo, bridgeContext);
        } else {
            LogUtils.f(TAG, "onReceivedRender### worker null.");
        }
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type,
                                      Map<String, String> params) {
        if (mWorker != null) {
            return mWorker.getSpecialRestoreView(width, height, viewId, type, params);
        } else {
            LogUtils.f(TAG, "getSpecialRestoreView### worker null.");
            return null;
        }
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type,
                              Map<String, String> params) {
        if (mWorker != null) {
            return mWorker.getSnapshot(width, height, viewId, type, params);
        } else {
            LogUtils.f(TAG, "getSnapshot### worker null.");
            return null;
        }
    }

    @Override
    public void triggerPreSnapshot() {
        if (mWorker != null) {
            mWorker.triggerPreSnapshot();
        } else {
            LogUtils.f(TAG, "triggerPreSnapshot### worker null.");
        }
        // The snapshot-complete broadcast is sent whether or not a worker exists.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext.get());
        Intent intent = new Intent();
        intent.setAction("embedview.snapshot.complete");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Rebuilds the worker when mode changes or no worker exists, so onReceivedRender with the same
     * mode after getView reuses it. An empty mode counts as "live".
     */
    private void pendingCreateWorker(String mode, String uid, String feedId, String callPos) {
        if (TextUtils.isEmpty(mode)) {
            mode = "live";
            LogUtils.f(TAG, "pendingCreateWorker### mode null ,set to default: " + mode);
        }
        LogUtils.f(TAG, "pendingCreateWorker### mode = " + mode + ",uid = " + uid + " ,caller=" + callPos);
        if (!TextUtils.equals(mode, mMode) || mWorker == null) {
            if (wrapper != null) {
                // Removes the old worker's view before a replacement is added.
                wrapper.removeAllViews();
            }
            // The outgoing worker receives embed-destroy with the stored size and params, then
            // webview-destroy, before it is replaced.
            if (mWorker != null) {
                mWorker.onEmbedViewDestory(mWidth, mHeight, mViewId, mType, mParams);
                mWorker.onWebViewDestory();
            }
            // mMode is updated even when worker creation fails; a later call with the same mode
            // retries because the worker is still null.
            mMode = mode;

            // Mode checks ignore case, so "rtc" also selects RTC. Any other mode, including the
            // default "live", falls through to the normal worker.
            if ("RTC".equalsIgnoreCase(mMode)) {
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(feedId)) {
                   // The pusher id joins the two values with "|". For example, uid 7 and feedId 9
                   // give "7|9".
                   mWorker = RTCManagerUtil.createPusherWorker(uid + "|" + feedId);
                } else {
                    LogUtils.f(TAG, "RTC mode ,but uid or feedId null, create worker return null.");
                    mWorker = null;
                    // Reports the missing parameters to the page as a state-change error.
                    onCreateRTCPlayerError();
                }
            } else if ("R-RTC".equalsIgnoreCase(mMode)) {
                mWorker = new H5BeeLivePlayerViewWorker(true);
            } else {
                mWorker = new H5BeeLivePlayerViewWorker(false);//默认使用普通
            }

            if (mWorker != null) {
                // onCreate runs before getView, and the worker's view uses the size and params
                // saved by the last getView.
                mWorker.onCreate(mContext.get(), mH5Page.get());
                View view =
                        mWorker.getView(mWidth, mHeight, mViewId, mType, mParams);
                if (view != null) {
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    wrapper.addView(view, layoutParams);
                } else {
                    LogUtils.f(TAG, "Worker create view failed. worker = " + mWorker);
                }
            } else {
                LogUtils.f(TAG, "Create worker failed."); //创建不出来worker 无法播放
            }
        }
    }

    private void onCreateRTCPlayerError() {
        JSONObject notifyParams = new JSONObject();
        JSONObject data = new JSONObject();
        // The code sent is the ordinal position of INVALID_PARAM within H5Event.Error.
        data.put("code", H5Event.Error.INVALID_PARAM.ordinal()); //错误码，其他枚举H5Event.Error
        notifyParams.put("data", data);
        // data is already held inside notifyParams, so this later put still appears in the
        // payload: {"data":{"code":…,"element":…}}.
        data.put("element", mElementId);
        LogUtils.d(TAG, "onCreateRTCPlayerError err =  " + notifyParams);
        sendMsgToH5("nbcomponent.live-player.onChangeState", notifyParams, null);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type,
                                             Map<String, String> params, int visibility) {

        if (mWorker != null) {
            mWorker.onEmbedViewVisibilityChanged(width, height, viewId, type, params, visibility);
        } else {
            LogUtils.f(TAG, "onEmbedViewVisibilityChanged### worker null.");
        }
    }

    @Override
    public void onWebViewResume() {

        if (mWorker != null) {
            mWorker.onWebViewResume();
        } else {
            LogUtils.f(TAG, "onWebViewResume### worker null.");
        }
    }

    @Override
    public void onWebViewPause() {

        if (mWorker != null) {
            mWorker.onWebViewPause();
        } else {
            LogUtils.f(TAG, "onWebViewPause### worker null.");
        }
    }

    @Override
    public void onWebViewDestory() {
        if (mWorker != null) {
            mWorker.onWebViewDestory();
        } else {
            LogUtils.f(TAG, "onWebViewDestory### worker null.");
        }
    }

    @Override
    public void onReceivedMessage(String event, JSONObject param, H5BridgeContext bridgeContext) {

        if (mWorker != null) {
            mWorker.onReceivedMessage(event, param, bridgeContext);
        } else {
            LogUtils.f(TAG, "onReceivedMessage### worker null.");
        }
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type,
                                   Map<String, String> params) {
        if (mWorker != null) {
            mWorker.onEmbedViewDestory(width, height, viewId, type, params);
        } else {
            LogUtils.f(TAG, "onEmbedViewDestory### worker null");
        }
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type,
                                        Map<String, String> params, String[] changedNames,
                                        String[] changedValues) {

        if (mWorker != null) {
            mWorker.onEmbedViewParamChanged(width, height, viewId, type, params, changedNames, changedValues);
        } else {
            LogUtils.f(TAG, "onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWorker != null) {
            mWorker.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            LogUtils.f(TAG, "onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onSurfaceAvailable(final Surface surface, final int width, final int height, final ValueCallback<Integer> callback) {
        if (mWorker != null) {
            mWorker.onSurfaceAvailable(surface, width, height, callback);
        } else {
            LogUtils.f(TAG, "onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        if (mWorker != null) {
            mWorker.onSurfaceSizeChanged(surface, width, height);
        } else {
            LogUtils.f(TAG, "onSurfaceSizeChanged### worker null.");
        }
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        if (mWorker != null) {
            mWorker.onSurfaceDestroyed(surface);
        } else {
            LogUtils.f(TAG, "onSurfaceDestroyed### worker null.");
        }
        // The worker's own return value is ignored, and the base class result is returned.
        return super.onSurfaceDestroyed(surface);
    }
}
