/*
 * Connects a live-stream player embedded in an H5 page with the page's script. getView creates the
 * native view through BeePlayerManager and announces it to the page with nbcomponent.canrender.
 * onReceivedRender applies the page's configuration and hands it to the player with the autoplay
 * flag. onReceivedMessage turns script actions such as play, mute or requestFullScreen into player
 * calls, and onReceiveNativeEvent sends player events back as nbcomponent.live-player messages.
 * The videoConfig and uiConfig fields are rebuilt by parseConfigJson and reach the player only in
 * onReceivedRender, so render has to come after getView; web view pause and resume stop and
 * restart playback depending on the floating mode.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppOnConfigurationChangedPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.contentsec.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.FloatingPermission;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The worker passes itself to BeePlayerManager.createView in getView, and the resulting playerView
 * field is what every other method acts on and checks for null.
 */
public class H5BeeLivePlayerViewWorker extends BeeBaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
    private VideoConfig videoConfig;
    private UIConfig uiConfig;
    /**
     * Fixed at construction and applied to each view that getView creates.
     */
    private boolean rtcMode;
    /**
     * Set only when onWebViewPause stops playback, and cleared by onWebViewResume when it restarts
     * it, so a player that was already paused before the page paused stays paused on resume.
     */
    private boolean resumeAfterPause = false;

    /**
     * Builds the default configs: no toolbar, center button, close button, network hint or speed
     * control, but with the buffering view, an empty video id, and the screen kept on.
     * parseConfigJson later replaces both configs with the same defaults plus the page's values.
     */
    public H5BeeLivePlayerViewWorker(boolean isRtcMode) {
        rtcMode = isRtcMode;
        LogUtils.d(TAG + "[DOWN]", "H5BeeLivePlayerView Constructed, hash=" + this.hashCode() + ", isRtcMode=" + isRtcMode);
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        builder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(true) // 控制是否展示加载框
                .setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false) // 是否需要网络提示
                .setNeedAdjustPlaySpeed(false); // 是否需要调整播放速度
        this.uiConfig = builder.buildUIConfig();

        // The same builder is reused, so the video settings are layered onto the builder that
        // already produced the UI config.
        builder.setVideoId("")
                .setBusinessId("NBLivePlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false);
        this.videoConfig = builder.buildVideoConfig();
    }

    /**
     * Returns null when the context has been released or the manager yields no view. Otherwise it
     * marks the view as live, attaches page info, optionally parses the "data" param, and
     * announces the view. The manager key is derived from viewId and the page here and again in
     * onEmbedViewDestory, so both derivations have to stay in step.
     */
    @Override
    public View getView(int width, int height, String viewId, String viewType, Map<String, String> params) {
        LogUtils.info(TAG + "[DOWN]", "getView, viewId=" + viewId + ", mType=" + viewType + ", dimension=" + width + "x" + height + ", params=" + params);
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // With no page reference, the bare viewId is used as the key.
        String key = mH5Page != null ? BeePlayerManager.generateKey(viewId, mH5Page.get()) : viewId;
        playerView = BeePlayerManager.getInstance().createView(context, key, viewId, this);
        if(playerView == null) {
            return null;
        }
        playerView.setLive(true);
        playerView.setIsRRtcMode(rtcMode);
        String appId = "";
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            // For example, appId "abc" gives businessId "NBVideoPlayerComponent_abc".
            videoConfig.businessId = "NBVideoPlayerComponent_" + appId;
            String appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
            String url = mH5Page.get().getUrl();
            playerView.setMicroAppInfo(mH5Page.get(), appId, appVersion, url);

            //if nebulax, register listener
            H5Page page = mH5Page.get();
            // The registration flag is stored on the App, so several players in one app register
            // the configuration-change extension only once.
            if (page != null && page instanceof Page) {
                if (page.isNebulaX()) {
                    App app = ((Page) page).getApp();
                    if (!app.getBooleanValue("beevideo_has_register_point")) {
                        app.putBooleanValue("beevideo_has_register_point", true);

                        RVProxy.get(RVExtensionService.class).getExtensionManager().registerExtensionByPoint(app, AppOnConfigurationChangedPoint.class, mOnConfigurationChangedPoint);
                    }
                }
            }
        }

        // The optional "data" param is JSON config; a parse failure is logged and the earlier
        // configs stay as they were.
        if (params != null) {
            String config = params.get("data");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(config);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, e);
                }
            }
        }

        // The page learns the view under its manager key, the same value that later outbound
        // messages carry as "element".
        JSONObject js = new JSONObject();
        js.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", js, null);

        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        // Exposure tracking carries the app id, which is empty when there is no page.
        SpmTracker.expose(SpmTracker.getTopPage(), "a2049.b19920.c50752.d104617", "MediaOP", map);

        return playerView;
    }

    /**
     * Ignored, without signalling success, when getView produced no view. Otherwise it re-parses
     * the config, applies the floating mode that the parse just set, pushes both configs with
     * autoplay (default false), and sets the full-screen direction.
     */
    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.info(TAG + "[DOWN]", "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            LogUtils.d(TAG + "[DOWN]", "onReceivedRender, playerView is null!");
            return;
        }
        String appId = "";
        String appVersion = "";
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            videoConfig.businessId = "NBVideoPlayerComponent_" + appId;
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
            String url = mH5Page.get().getUrl();
            playerView.setMicroAppInfo(mH5Page.get(), appId, appVersion, url);
        }
        LogUtils.info(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);

        parseConfigJson(jsonObject);

        // Must follow parseConfigJson, which sets mFloatingWindowMode (default "none").
        playerView.setFloatingMode(mFloatingWindowMode);

        boolean autoplay = JSONUtils.getBoolean(jsonObject, "autoplay", false);
        playerView.setPlayerConfig(videoConfig, uiConfig, autoplay);
        // When "direction" is absent, -100 is passed through unchanged.
        int direction = JSONUtils.getInt(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(direction);
        notifySuccess(h5BridgeContext);

        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        SpmTracker.expose(SpmTracker.getTopPage(), "a2049.b19920.c50752.d104616", "MediaOP", map);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String viewType, Map<String, String> map, int visibility) {
        super.onEmbedViewVisibilityChanged(width, height, viewId, viewType, map, visibility);
        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    /**
     * Restarts from position 0 only if onWebViewPause stopped a playing player; otherwise the
     * player is left alone.
     */
    @Override
    public void onWebViewResume() {
        LogUtils.info(TAG + "[DOWN]", "onWebViewResume，mFloatingWindowMode=" + mFloatingWindowMode);
        if (resumeAfterPause) {
            resumeAfterPause = false;
            if (playerView != null) {
                playerView.startPlay(0);
            }
        }
    }

    /**
     * In "none" or "page" floating mode, a playing player is stopped and also leaves its floating
     * window unless it is already in the background. In "app" mode it is stopped only when
     * floating windows are not supported, so that playback can continue in a floating window. Any
     * other mode leaves playback running.
     */
    @Override
    public void onWebViewPause() {
        LogUtils.info(TAG + "[DOWN]", "onWebViewPause，" +
                " mFloatingWindowMode=" + mFloatingWindowMode);

        if (playerView != null && playerView.isPlaying()
                && ("none".equals(mFloatingWindowMode) || "page".equals(mFloatingWindowMode))) {
            playerView.stopPlay();
            resumeAfterPause = true;
            if (!playerView.isBackGround()) {
                playerView.exitFloatingWindow(FloatingParams.RemovedReason.PAGE_PAUSED);
            }
        } else if (playerView != null && "app".equals(mFloatingWindowMode) && FloatingPermission.getPermission()
                == FloatingPermission.Permission.NOT_SUPPORTED) {
            playerView.stopPlay();
            resumeAfterPause = true;
        }
    }

    /**
     * An empty action or a missing view returns without notifying the page. Unlisted actions still
     * get a success notification, while an exception is logged and no success is sent.
     */
    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.info(TAG + "[DOWN]", "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        if (TextUtils.isEmpty(actionType) || playerView == null) {
            return;
        }
        try {
            switch (actionType) {
                case "play":
                    // "play" starts from the configured startPlayPos, whereas "resume" passes 0.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case "pause":
                    playerView.stopPlay();
                    break;
                case "stop":
                    playerView.stopPlay();
                    break;
                case "resume":
                    playerView.startPlay(0);
                    break;
                case "mute":
                    // Mute changes only when "ison" is present; otherwise the state is untouched.
                    if (jsonObject != null && jsonObject.containsKey("ison")) {
                        boolean isOn = JSONUtils.getBoolean(jsonObject, "ison", false);
                        playerView.setMute(isOn);
                    }
                    break;
                case "requestFullScreen":
                    // Defaults to 0 and truncates fractions, for example 90.0 becomes 90 and -90.5
                    // becomes -90; the 0.01f fallback also truncates to 0.
                    int direction = 0;
                    if (jsonObject != null && jsonObject.containsKey("direction")) {
                        direction = (int) JSONUtils.getFloat(jsonObject, "direction", 0.01f);
                    }
                    playerView.enterFullScreen(direction);
                    break;
                case "exitFullScreen":
                    playerView.exitFullScreen();
                    break;
                case "showFloatingWindow":
                    // Ignored in "none" mode; in other modes a missing body or missing "isShow"
                    // hides the window.
                    if (!"none".equals(mFloatingWindowMode)) {
                        if (playerView != null && jsonObject != null && jsonObject.containsKey("isShow")) {
                            boolean isShow = jsonObject.getBooleanValue("isShow");
                            if (isShow) {
                                playerView.showFloatingWindow();
                            } else {
                                playerView.hideFloatingWindow();
                            }
                        } else {
                            playerView.hideFloatingWindow();
                        }
                    }
                    break;
            }
            notifySuccess(h5BridgeContext);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Every payload carries the view key as "element", and event.type selects the outbound
     * message; types not handled here send nothing.
     */
    @Override
    public void onReceiveNativeEvent(H5Event event) {
        LogUtils.info(TAG + "[UP]", "onReceiveNativeEvent, event=" + event);
        if (playerView == null) {
            LogUtils.d(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.type) {
            case -1: // error
                data.put("code", event.code);
                jsonObject.put("data", data);
                LogUtils.d(TAG, "onReceiveNativeEvent, EVENT_ERROR, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
            case 0: // normal state changed
                handleStateEvent(event);
                break;
            case 2: // screen changed
                // A screen change is reported only when extra is a Boolean; "direction" carries
                // event.info.
                if (event.extra != null && event.extra instanceof Boolean) {
                    data.put("fullScreen", ((Boolean) event.extra).booleanValue());
                    data.put("direction", event.info);
                    jsonObject.put("data", data);
                    LogUtils.info(TAG, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onFullScreenChange", jsonObject, null);
                }
                break;
            case 6: // info
                data.put("code", event.code);
                data.put("data", event.info);
                jsonObject.put("data", data);
                LogUtils.d(TAG + "[UP]", "onReceiveNativeEvent, EVENT_INFO, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onInfo", jsonObject, null);
                break;
            case 3: // toolbar action
                data.put("tag", event.info);
                // "value" is added only when extra is a Boolean, so the tag can arrive alone.
                if (event.extra != null && event.extra instanceof Boolean) {
                    data.put("value", ((Boolean) event.extra).booleanValue());
                }
                jsonObject.put("data", data);
                LogUtils.e(TAG + "[UP]", "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onUserAction", jsonObject, null);
                break;
            // If event.info does not parse, the error is logged and the message is still sent with
            // "key" but no "value".
            case 8: // ups info got
                data.put("key", "ups");
                try {
                    data.put("value", JSONObject.parseObject(event.info));
                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }
                jsonObject.put("data", data);
                LogUtils.d(TAG + "[UP]", "onReceiveNativeEvent, EVENT_UPS_INFO_GOT, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onInfo", jsonObject, null);
                break;
        }
    }

    /**
     * Maps state code 1 to 2004, 2 to 2005, 0 to 2006 and 3 to 2007, all sent as onChangeState;
     * other codes send nothing. Callers have already ensured that playerView is non-null.
     */
    private void handleStateEvent(H5Event event) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
            case 1: // playing
                data.put("code", 2004);
                jsonObject.put("data", data);
                LogUtils.e(TAG + "[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;

            case 2: // paused
                data.put("code", 2005);
                jsonObject.put("data", data);
                LogUtils.e(TAG + "[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;

            case 0: // stopped
                data.put("code", 2006);
                jsonObject.put("data", data);
                LogUtils.e(TAG + "[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;

            case 3: // loading
                data.put("code", 2007);
                jsonObject.put("data", data);
                LogUtils.e(TAG + "[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
        }
    }

    /**
     * Rebuilds both configs from defaults on every call, so a key missing from this JSON reverts
     * to its default instead of keeping an earlier value. An exception part way through leaves the
     * fields set before it applied, and leaves mFloatingWindowMode, which is assigned last, at its
     * previous value.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        LogUtils.info(TAG + "[DOWN]", "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(true)
                .setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false)
                .setNeedAdjustPlaySpeed(false).buildUIConfig();
        videoConfig = builder.setVideoId("")
                .setBusinessId("NBLivePlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false).buildVideoConfig();
        try {
            // Without "src", the video id stays the builder's empty id.
            videoConfig.videoId = JSONUtils.getString(jsonObject, "src", videoConfig.videoId);

            videoConfig.playMode = JSONUtils.getString(jsonObject, "mode", "live");

            videoConfig.isMuteWhenPlaying = JSONUtils.getBoolean(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            String orientation = JSONUtils.getString(jsonObject, "orientation", "vertical");
            // Orientation values other than "vertical" and "horizontal" leave the builder's
            // default.
            if ("vertical".equals(orientation)) {
                // 仅处理竖屏和横屏两种模式
                videoConfig.playOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if ("horizontal".equals(orientation)) {
                videoConfig.playOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            // Cache times default to 1 and 3 when absent.
            videoConfig.minCacheTime = JSONUtils.getFloat(jsonObject, "minCache", 1f);
            videoConfig.maxCacheTime = JSONUtils.getFloat(jsonObject, "maxCache", 3f);
            String extraInfo = JSONUtils.getString(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    // A value that parses to something other than an object, such as an array,
                    // fails the cast; the error is logged and extraInfo is left unset.
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfo);
                } catch (Exception e) {
                    LogUtils.error(TAG, e);
                }
            }

            uiConfig.needBottomToolbar = false;
            uiConfig.needCenterPlayBtn = false;
            uiConfig.needBackView = true;

            // "fill" enables center crop and "contain" disables it; any other value keeps the
            // builder's default.
            String objectFit = JSONUtils.getString(jsonObject, "objectFit", "contain");
            if (!TextUtils.isEmpty(objectFit)) {
                if (objectFit.equals("fill")) {
                    videoConfig.needCenterCrop = true;
                } else if (objectFit.equals("contain")) {
                    videoConfig.needCenterCrop = false;
                }
            }
            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
            mFloatingWindowMode = JSONUtils.getString(jsonObject, "floatingMode", "none");
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        LogUtils.info(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        LogUtils.info(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    /**
     * Forwards the snapshot request to the view; nothing happens before getView has created one.
     */
    @Override
    public void triggerPreSnapshot() {
        LogUtils.d(TAG, "triggerPreSnapshot");
        if (playerView != null) {
            playerView.takeSnapshot();
        }
    }

    /**
     * Returns null when no view exists.
     */
    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String viewType, Map<String, String> map) {
        LogUtils.d(TAG, "getSnapshot, i=" +  width + ", i1=" + height + ", s=" + viewId + ", s1=" + viewType + ", map=" + map);
        if (playerView != null) {
            return playerView.getSnapshot(width, height, viewId, viewType, map);
        }
        return null;
    }

    /**
     * A globally floating player is left alive and keeps its reference. Otherwise the view is
     * destroyed under the same key that getView built, and the reference is cleared so that later
     * callbacks become no-ops.
     */
    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String viewType, Map<String, String> map) {
        LogUtils.info(TAG + "[DOWN]", "onEmbedViewDestory, viewId=" + viewId + ", mType=" + viewType + ", dimension=" + width + "x" + height + ", params=" + map);
        if (playerView != null && playerView.isGlobalFloating()) {
            LogUtils.e(TAG + "[DOWN]", "onEmbedViewDestory, is GlobalFloatingWindow, do nothing");
            return;
        }
        String key = viewId;
        if (mH5Page != null) {
            key = BeePlayerManager.generateKey(key, mH5Page.get());
        }
        LogUtils.info(TAG + "[DOWN]", "onEmbedViewDestory, key=" + key);
        BeePlayerManager.getInstance().destroyView(key);
        playerView = null;
        LogUtils.info(TAG + "[DOWN]", "onEmbedViewDestory finished, key=" + key);
    }
}
