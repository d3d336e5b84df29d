/*
 * Hosts a live-push component inside an H5 page by returning a FrameLayout wrapper whose content
 * and behaviour come from a delegate worker chosen by the "mode" parameter. getView and
 * onReceivedRender both pass the mode to pendingCreateWorker. It replaces the worker only when
 * none has been chosen yet or when the mode crosses between "RTC" and anything else. On a swap it
 * destroys the old worker and places the new worker's view in the same wrapper. Every other
 * lifecycle, surface, snapshot, permission and message callback is forwarded to the current
 * worker, or only logged when there is none. After setting up the worker, getView also tells the
 * page through the bridge that the element can render.
 */
package com.alipay.mobile.beehive.live.h5;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public class H5BeeLivePushView extends H5BaseEmbedView {

    private static final String TAG = "H5BeeLivePushView";

    /**
     * Width, height, id, type and params cached from the last getView, so a worker created later
     * from onReceivedRender gets the same view arguments and the old worker is destroyed with
     * them.
     */
    private int mWidth;
    private int mHeight;
    private String mViewId;
    private String mType;
    private Map<String, String> mParams;

    /**
     * Mode the current worker was created for; null until the first creation, which makes
     * isChangeWorker report a change.
     */
    private String mMode;

    /**
     * Container handed to the page; it is created once and kept across worker swaps, so only its
     * child changes.
     */
    private FrameLayout wrapper;
    /**
     * Current delegate; stays null if the RTC worker cannot be obtained through reflection.
     */
    private H5BaseEmbedView mWorker;

    @Override
    public View getView(int width, int height, String id, String type, Map<String, String> params) {
        LogUtils.e(TAG, "getView###Params = " + params);
        this.mWidth = width;
        this.mHeight = height;
        this.mViewId = id;
        this.mType = type;
        this.mParams = params;
        // Created only once, so repeated getView calls return the same container.
        if (wrapper == null) {
            wrapper = new FrameLayout(mContext.get());
        }
        // With no worker yet, any leftover children are cleared; an existing worker's view is kept
        // and is replaced only if pendingCreateWorker decides to swap.
        if (null == mWorker) {
            wrapper.removeAllViews();
        }

        // Runs before notifyCanRender, so the worker and its view are already in the wrapper when
        // the page receives the message.
        pendingCreateWorkerInGetView(params);
        notifyCanRender(params);
        return wrapper;
    }

    private void pendingCreateWorkerInGetView(Map<String, String> params) {
        LogUtils.e(TAG, "pendingCreateWorkerInGetView###");
        // Missing params or a missing "mode" entry leave this null, which pendingCreateWorker
        // turns into "SD".
        String mode = null;
        if (null != params) {
            mode = params.get("mode");
        }
        pendingCreateWorker(mode, "getView");
    }

    /**
     * Sends the element's "id" param under the key "elementid"; with null params an empty object
     * is sent.
     */
    private void notifyCanRender(Map<String, String> params) {
        LogUtils.e(TAG, "notifyCanRender###");
        JSONObject messageParams = new JSONObject();
        if (null != params) {
            messageParams.put("elementid", params.get("id"));
        }
        sendMsgToH5("nbcomponent.canrender", messageParams, null);
    }

    /**
     * The message is dropped without notice when the page reference is empty or the page has no
     * bridge.
     */
    protected void sendMsgToH5(String msg, JSONObject data, H5CallBack responseCallback) {
        H5Page h5Page = mH5Page.get();
        if (h5Page != null) {
            H5Bridge h5Bridge = h5Page.getBridge();
            if (h5Bridge != null) {
                h5Bridge.sendToWeb(msg, data, responseCallback);
            }
        }
    }

    @Override
    public void onReceivedRender(JSONObject params, H5BridgeContext responseCallback) {
        // Render params may carry a new mode, so the worker is re-chosen first and the render goes
        // to the worker matching that mode.
        String mode = null;
        if (null != params) {
            mode = params.getString("mode");
        }
        pendingCreateWorker(mode, "onReceivedRender");
        if (null != mWorker) {
            mWorker.onReceivedRender(params, responseCallback);
        } else {
            LogUtils.e(TAG, "onReceivedRender### worker null.");
        }
    }

    /**
     * Compares case-insensitively and only tracks the RTC/non-RTC boundary: "SD" to "R-RTC"
     * returns false, "SD" to "rtc" returns true, "RTC" to "RTC" returns false.
     */
    private boolean isChangeWorker(String newType) {
        if (TextUtils.isEmpty(mMode)) {
            return true;
        }
        if ((!"RTC".equalsIgnoreCase(mMode)
                && "RTC".equalsIgnoreCase(newType))) {
            return true;
        }
        if ("RTC".equalsIgnoreCase(mMode)
                && (!"RTC".equalsIgnoreCase(newType))) {
            return true;
        }
        return false;
    }

    private void pendingCreateWorker(String mode, String funcName) {
        // Null or empty mode defaults to "SD", a non-RTC mode.
        if (TextUtils.isEmpty(mode)) {
            mode = "SD";
            LogUtils.e(TAG, "pendingCreateWorker### mode null,set to default : " + mode);
        }
        LogUtils.e(TAG, "pendingCreateWorker### oldMode = " + mMode
                + ", newMode = " + mode + ",caller = " + funcName);
        // On a swap the wrapper is emptied and the old worker gets both destroy callbacks, using
        // the cached view arguments, before it is replaced.
        if (isChangeWorker(mode)) {
            if (null != wrapper) {
                wrapper.removeAllViews();
            }
            if (null != mWorker) {
                mWorker.onEmbedViewDestory(mWidth, mHeight, mViewId, mType, mParams);
                mWorker.onWebViewDestory();
            }
            // Recorded before creation, so if creation returns null a later call in the same
            // RTC/non-RTC group sees no change and creates nothing.
            mMode = mode;
            if ("RTC".equalsIgnoreCase(mode)) {
                // The RTC worker is fetched by reflection with this object's hash code as its id
                // and may come back null.
                mWorker = RTCManagerUtil.createPusherWorker(String.valueOf(hashCode()));
            } else {
                // Uses mMode, which equals mode here; "R-RTC" passes true, any other non-RTC mode
                // passes false.
                if ("R-RTC".equalsIgnoreCase(mMode)) {
                    mWorker = new BeeLivePushViewWorker(true);
                } else {
                    mWorker = new BeeLivePushViewWorker(false);
                }
            }
            if (null != mWorker) {
                mWorker.onCreate(mContext.get(), mH5Page.get());
                // The worker gets the cached arguments; they are zero or null if getView has not
                // run yet.
                View view = mWorker.getView(mWidth, mHeight, mViewId, mType, mParams);
                if (null != view) {
                    // Fills the wrapper so the worker's view takes the whole area the page gives
                    // the embed view.
                    wrapper.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    LogUtils.e(TAG, "Worker create view failed. worker = " + mWorker);
                }
            } else {
                LogUtils.e(TAG, "Create worker failed.");
            }
        } else {
            LogUtils.e(TAG, "No need to change worker.");
        }
    }

    @Override
    public void onEmbedViewAttachedToWebView(int viewWidth, int viewHeight, String resourceId,
                                             String elementType, Map<String, String> originStr) {
        // Without a worker this and the following callbacks are only logged and the event is lost.
        if (null != mWorker) {
            mWorker.onEmbedViewAttachedToWebView(viewWidth, viewHeight, resourceId, elementType, originStr);
        } else {
            LogUtils.e(TAG, "onEmbedViewAttachedToWebView### worker null!");
        }
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int viewWidth, int viewHeight, String resourceId,
                                               String elementType, Map<String, String> originStr) {
        if (null != mWorker) {
            mWorker.onEmbedViewDetachedFromWebView(viewWidth, viewHeight, resourceId, elementType, originStr);
        } else {
            LogUtils.e(TAG, "onEmbedViewDetachedFromWebView### worker null.");
        }
    }

    @Override
    public void onEmbedViewDestory(int viewWidth, int viewHeight, String resourceId,
                                   String elementType, Map<String, String> originStr) {
        if (null != mWorker) {
            mWorker.onEmbedViewDestory(viewWidth, viewHeight, resourceId, elementType, originStr);
        } else {
            LogUtils.e(TAG, "onEmbedViewDestory### worker null.");
        }
    }

    @Override
    public void onEmbedViewParamChanged(int viewWidth, int viewHeight, String resourceId,
                                        String elementType, Map<String, String> originStr,
                                        String[] paramNames, String[] paramValues) {
        if (null != mWorker) {
            mWorker.onEmbedViewParamChanged(viewWidth, viewHeight, resourceId, elementType, originStr, paramNames, paramValues);
        } else {
            LogUtils.e(TAG, "onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int viewWidth, int viewHeight, String resourceId,
                                             String elementType, Map<String, String> originStr,
                                             int visibility) {
        if (null != mWorker) {
            mWorker.onEmbedViewVisibilityChanged(viewWidth, viewHeight, resourceId, elementType, originStr, visibility);
        } else {
            LogUtils.e(TAG, "onEmbedViewVisibilityChanged### worker null.");
        }
    }

    @Override
    public void onWebViewResume() {
        if (null != mWorker) {
            mWorker.onWebViewResume();
        } else {
            LogUtils.e(TAG, "onWebViewResume### worker null.");
        }
    }

    @Override
    public void onWebViewPause() {
        if (null != mWorker) {
            mWorker.onWebViewPause();
        } else {
            LogUtils.e(TAG, "onWebViewPause### worker null.");
        }
    }

    @Override
    public void onWebViewDestory() {
        if (null != mWorker) {
            mWorker.onWebViewDestory();
        } else {
            LogUtils.e(TAG, "onWebViewDestory### worker null.");
        }
    }

    @Override
    public void onReceivedMessage(String message, JSONObject params,
                                  H5BridgeContext responseCallback) {
        if (null != mWorker) {
            mWorker.onReceivedMessage(message, params, responseCallback);
        } else {
            LogUtils.e(TAG, "onReceivedMessage### worker null.");
        }
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String id, String type, Map<String, String> params) {
        if (null != mWorker) {
            // Returns null when there is no worker.
            return mWorker.getSpecialRestoreView(width, height, id, type, params);
        } else {
            LogUtils.e(TAG, "getSpecialRestoreView### worker null.");
            return null;
        }
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String id, String type, Map<String, String> params) {
        if (null != mWorker) {
            // Returns null when there is no worker.
            return mWorker.getSnapshot(width, height, id, type, params);
        } else {
            LogUtils.e(TAG, "getSnapshot### worker null.");
            return null;
        }
    }

    @Override
    public void triggerPreSnapshot() {
        if (null != mWorker) {
            mWorker.triggerPreSnapshot();
        } else {
            LogUtils.e(TAG, "triggerPreSnapshot### worker null.");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != mWorker) {
            mWorker.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            LogUtils.e(TAG, "onRequestPermissionResult### worker null.");
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> valueCallback) {
        if (null != mWorker) {
            mWorker.onSurfaceAvailable(surface, width, height, valueCallback);
        } else {
            LogUtils.e(TAG, "onSurfaceAvailable### worker null.");
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        if (null != mWorker) {
            mWorker.onSurfaceSizeChanged(surface, width, height);
        } else {
            LogUtils.e(TAG, "onSurfaceSizeChanged### worker null.");
        }
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        // Without a worker the base class's result is returned instead.
        if (null != mWorker) {
            return mWorker.onSurfaceDestroyed(surface);
        } else {
            LogUtils.e(TAG, "onSurfaceDestroyed### worker null.");
        }
        return super.onSurfaceDestroyed(surface);
    }
}
