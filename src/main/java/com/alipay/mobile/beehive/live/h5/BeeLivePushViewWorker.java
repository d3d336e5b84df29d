/*
 * Connects a live-push camera view embedded in a web page to that page's script. getView gets the
 * view from the shared factory under a key built from the view id and the element id.
 * onReceivedRender copies page settings into a LivePushConfig and hands it to the view, and
 * onReceivedMessage maps action names to view calls. In the other direction, the anonymous
 * listener turns error, state and network callbacks into events sent through the page bridge, each
 * tagged with the element key. When the web view pauses, an active push is paused and later
 * resumed, tracked by needResume, and destroy releases the view through the factory under the same
 * key.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 * @Description: Nebula tag 处理类
 */
public class BeeLivePushViewWorker extends H5BaseEmbedView {

    /**
     * Fixed at construction and passed to each view that getView obtains.
     */
    private boolean rtcMode; // 标识是否为RTC推流
    /**
     * Set only when onWebViewPause actually paused an active push, and cleared on the next
     * onWebViewResume, so each such pause gets at most one resume.
     */
    private boolean needResume = false;
    /**
     * Null until getView runs; message, render and listener paths all check it before use.
     */
    private BeeLivePushView livePushView;
    /**
     * One config object is reused across renders, so a field that parseConfigJson defaults to its
     * current value keeps the value from an earlier render when a later render omits it.
     */
    private LivePushConfig liveConfig = new LivePushConfig();

    public BeeLivePushViewWorker(boolean isRtcMode){
        LogUtils.info("H5BeeLivePushView", "H5BeeLivePushView, Construct, isRtcMode=" + isRtcMode);
        rtcMode = isRtcMode;
    }

    @Override
    public View getView(int width, int height, String viewId, String mType, Map<String, String> param) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "getView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param);

        // 获取上下文
        Context context = mContext.get();
        // The context reference may already be cleared; returning null means no view is embedded.
        if (null == context) {
            return null;
        }

        // 创建视图
        String eid = "";
        // eid stays empty when the params carry no id, and that empty key is what later events
        // report as the element.
        if (null != param && param.containsKey("id")) {
            eid = param.get("id");
        }
        // For viewId "v1" and id "cam" the key is "v1_cam", the same key onEmbedViewDestory builds
        // to find this view in the factory.
        String livepushUniqueKey = viewId + "_" + param.get("id");
        // The factory returns the cached view when the key repeats, so a second getView for the
        // same element reuses the same instance and its state.
        livePushView = H5BeeLivePushFactory.getInstance().createView(context, livepushUniqueKey);
        // This key is what every listener event later reports as "element".
        livePushView.setKey(eid);
        livePushView.setLiveListener(liveListener);
        livePushView.setIsRRtcMode(rtcMode);

        // 推流组件已创建，通知页面可渲染
        JSONObject param1 = new JSONObject();
        param1.put("elementid", eid);
        // Announces the element id to the page once the view exists.
        sendToWeb("nbcomponent.canrender", param1);

        return livePushView;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String mType, Map<String, String> param) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String mType, Map<String, String> param) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param);
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String mType, Map<String, String> param) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewDestory, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param);

        // Rebuilt the same way as in getView so destroyView targets the cached view created there.
        String livepushUniqueKey = viewId;
        if (null != param && param.containsKey("id")) {
            livepushUniqueKey += "_" + param.get("id");
        }
        H5BeeLivePushFactory.getInstance().destroyView(livepushUniqueKey);
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String mType, Map<String, String> param, String[] nameArray, String[] valueArray) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewParamChanged, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param + ", name=" + nameArray + ", value=" + valueArray);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String mType, Map<String, String> param, int visibility) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param + ", reason=" + visibility);
    }

    @Override
    public void onWebViewResume() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewResume");
        // Only resumes a push that onWebViewPause paused itself.
        if(needResume){
            needResume = false;
            if(null != livePushView){
                livePushView.resume();
            }
        }
    }

    @Override
    public void onWebViewPause() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewPause");
        // 暂停推流
        if(null != livePushView && livePushView.isPushing()){
            livePushView.pause();
            needResume = true;
        }
    }

    @Override
    public void onWebViewDestory() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewDestroy");
    }

    /**
     * 页面触发事件到这里
     * @param action
     * @param params
     * @param bridgeContext
     */
    @Override
    public void onReceivedMessage(String action, JSONObject  params, H5BridgeContext bridgeContext) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onReceivedMessage, actionType=" + action + ", data=" + params);
        // An empty action, or a message that arrives before getView has created a view, is dropped
        // without any bridge reply.
        if (TextUtils.isEmpty(action) || null == livePushView) {
            return;
        }

        try {
            // Two-step mapping: the action name picks a code, the code picks the view call, e.g.
            // "switchCamera" gives 4 and calls switchCamera(). An unknown action leaves -1,
            // matches no case, and still gets a success reply.
            int type = -1;
            switch (action) {
                case "start":
                    type = 0;
                    break;
                case "stop":
                    type = 1;
                    break;
                case "pause":
                    type = 2;
                    break;
                case "resume":
                    type = 3;
                    break;
                case "switchCamera":
                    type = 4;
                    break;
                case "snapshot":
                    type = 5;
                    break;
                case "toggleTorch":
                    type = 6;
                    break;
            }
            switch (type) {
                case 0:
                    livePushView.start();
                    break;
                case 1:
                    livePushView.stop();
                    break;
                case 2:
                    livePushView.pause();
                    break;
                case 3:
                    livePushView.resume();
                    break;
                case 4:
                    livePushView.switchCamera();
                    break;
                case 5:
                    livePushView.snapShot();
                    break;
                case 6:
                    livePushView.toggleTorch();
                    break;
            }
            // Sent only after the view call returns; an exception skips the reply and is only
            // logged.
            notifySuccess(bridgeContext);
        } catch (Exception e) {
            LogUtils.error("H5BeeLivePushView", e);
        }
    }

    /**
     * 接受nebula的配置信息
     * @param jsonObject
     * @param bridgeContext
     */
    @Override
    public void onReceivedRender(JSONObject  jsonObject, H5BridgeContext bridgeContext) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onReceivedRender, jsonObject=" + jsonObject);
        if (null == livePushView) {
            LogUtils.warn("H5BeeLivePushView", "onReceivedRender, playerView is null!");
            return;
        }

        String appId = "";
        String appVersion = "";

        // If the page reference is unset or cleared, appId and appVersion stay empty strings.
        if (null != mH5Page && null != mH5Page.get()) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.info("H5BeeLivePushView", "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        livePushView.setAppInfo(appId, appVersion);

        // The config is updated first, so setLiveConfig receives the values from this render.
        parseConfigJson(jsonObject);
        livePushView.setLiveConfig(liveConfig);

        notifySuccess(bridgeContext);
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String mType, Map<String, String> param) {
        // No snapshot bitmap is provided for this view.
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String mType, Map<String, String> param) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "getSpecialRestoreView, viewId=" + viewId + ", mType=" + mType + ", dimension=" + width+"x"+height + ", params=" + param);
        return null;
    }

    // 推流状态监听
    private ILiveListener liveListener = new ILiveListener() {

        @Override
        public void onError(int code, String desc) {
            LogUtils.warn("H5BeeLivePushView[UP]","onError, code=" + code);
            // A callback can arrive before getView has assigned the view; the event is then
            // skipped.
            if (livePushView == null) {
                LogUtils.warn("H5BeeLivePushView", "onError, livePushView is null!");
                return;
            }

            // Payload is {"data":{"element":key,"error":code,"errorMessage":desc}}, with
            // errorMessage left out when desc is null.
            JSONObject resultObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", livePushView.getKey());
            data.put("error", code);
            if (desc != null) {
                data.put("errorMessage", desc);
            }
            resultObject.put("data", data);

            LogUtils.warn("H5BeeLivePushView", "onError, json=" + resultObject.toJSONString());
            sendToWeb("nbcomponent.live-pusher.onError", resultObject);
        }

        @Override
        public void onLiveStateChanged(int state) {
            LogUtils.debug("H5BeeLivePushView[UP]","onLiveStateChanged, code=" + state);
            if (livePushView == null) {
                LogUtils.warn("H5BeeLivePushView", "onLiveStateChanged, livePushView is null!");
                return;
            }

            // Payload is {"data":{"element":key,"code":state}}.
            JSONObject resultObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", livePushView.getKey());
            data.put("code", state);
            resultObject.put("data", data);

            LogUtils.info("H5BeeLivePushView", "onLiveStateChanged, json=" + resultObject.toJSONString());
            sendToWeb("nbcomponent.live-pusher.onChangeState", resultObject);
        }

        @Override
        public void onNetStatusChanged(int code) {
            LogUtils.debug("H5BeeLivePushView[UP]","onNetStatusChanged, code=" + code);
            if (livePushView == null) {
                LogUtils.warn("H5BeeLivePushView", "onNetStatusChanged, livePushView is null!");
                return;
            }

            JSONObject resultObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", livePushView.getKey());

            // The status sits one level deeper than in the other events:
            // {"data":{"element":key,"info":{"status":code}}}.
            JSONObject info = new JSONObject();
            info.put("status", code);
            data.put("info", info);

            resultObject.put("data", data);
            LogUtils.warn("H5BeeLivePushView", "onNetStatusChanged, json=" + resultObject.toJSONString());
            sendToWeb("nbcomponent.live-pusher.onNetStatus", resultObject);
        }
    };

    /**
     * 解析配置信息
     *
     * @param jsonObject 推流服务配置
     */
    private void parseConfigJson(JSONObject  jsonObject) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "parseConfigJson, jsonObject=" + jsonObject.toJSONString());

        // businessId, url and devicePosition fall back to fixed defaults and beauty to 0 on every
        // render, while the other fields fall back to their current value; beauty is scaled by 10,
        // so 0.5 becomes 5.0.
        try {
            // 业务标识
            liveConfig.businessId = optString(jsonObject, "business-id", "NBLivePushComponent");

            // 推流地址
            liveConfig.url = optString(jsonObject, "url", "");

            // 推流模式
            liveConfig.mode = optString(jsonObject, "mode",liveConfig.mode);

            // 自动推流
            liveConfig.autoPush = optBoolean(jsonObject, "autopush", liveConfig.autoPush);

            // 静音
            liveConfig.muted = optBoolean(jsonObject, "muted", liveConfig.muted);

            // 启动Camera采集
            liveConfig.enableCamera = optBoolean(jsonObject, "enableCamera", liveConfig.enableCamera);

            // 自动聚焦
            liveConfig.autoFocus = optBoolean(jsonObject, "autoFocus", liveConfig.autoFocus);

            // 方向控制
            liveConfig.orientation = optString(jsonObject, "orientation", liveConfig.orientation);

            // 美颜
            liveConfig.beauty = optFloat(jsonObject, "beauty", 0f) * 10;

            // 画面控制
            liveConfig.aspect = optString(jsonObject, "aspect", liveConfig.aspect);

            // 码率下限
            liveConfig.minBitrate = optString(jsonObject, "minBitrate", liveConfig.minBitrate);

            // 码率上限
            liveConfig.maxBitrate = optString(jsonObject, "mmaxBitrate", liveConfig.maxBitrate);

            // 美白
            liveConfig.whiteness = optFloat(jsonObject, "whiteness", liveConfig.whiteness);

            // 等待时的静态图片
            liveConfig.waitingImage= optString(jsonObject, "waiting-image", liveConfig.waitingImage);

            // 等待时的静态图片hash值
            liveConfig.waitingImageHash = optString(jsonObject, "waiting-image-hash", liveConfig.waitingImageHash);

            // 缩放
            liveConfig.zoom = optFloat(jsonObject, "zoom", liveConfig.zoom);

            // 后台是否静音
            liveConfig.backgroundMute = optBoolean(jsonObject, "backgroundMute", liveConfig.backgroundMute);

            // 推流的码率
            liveConfig.bitrate= optString(jsonObject, "bitrate", liveConfig.bitrate);

            // 摄像头位置
            liveConfig.devicePosition= optString(jsonObject, "devicePosition", "front");

        } catch (Exception e) {
            // Fields assigned before a failure keep their new values, and the rest keep their old
            // ones.
            LogUtils.error("H5BeeLivePushView", e);
        }
    }

    /**
     * 通知js执行成功
     *
     * @param bridgeContext
     */
    private static void notifySuccess(H5BridgeContext bridgeContext){
        // With no bridge context, no reply is sent.
        if (bridgeContext != null) {
            LogUtils.info("H5BeeLivePushView", "notifySuccess");
            JSONObject resultNotify = new JSONObject();
            resultNotify.put("success", true);
            bridgeContext.sendBridgeResult(resultNotify);
        }
    }

    private void sendToWeb(String event, JSONObject param) {
        // Events are silently dropped when the page or its bridge is gone.
        H5Page h5Page = mH5Page.get();
        if (h5Page != null) {
            H5Bridge bridge = h5Page.getBridge();
            if (bridge != null) {
                bridge.sendToWeb(event, param, null);
            }
        }
    }


    /**
     * If the key is present but its value cannot be read as a boolean, the exception is logged and
     * the default is returned; an absent key also gives the default.
     */
    private static boolean optBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                return jsonObject.getBooleanValue(key);
            }
        } catch (Exception e) {
            LogUtils.error("H5BeeLivePushView", e);
        }
        return defaultValue;
    }

    /**
     * Same rule as optBoolean: a present but unconvertible value is logged and falls back to the
     * default.
     */
    private static float optFloat(JSONObject jsonObject, String key, float defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                return jsonObject.getFloatValue(key);
            }
        } catch (Exception e) {
            LogUtils.error("H5BeeLivePushView", e);
        }
        return defaultValue;
    }

    /**
     * fastjson's getString turns a non-string value into its text, so a bitrate of 800 becomes
     * "800"; a key present with a JSON null yields null rather than the default.
     */
    private static String optString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                return jsonObject.getString(key);
            }
        } catch (Exception e) {
            LogUtils.error("H5BeeLivePushView", e);
        }
        return defaultValue;
    }
}
