/*
 * Embeds a native animated-image player inside an H5 page and links it to the page's script.
 * getView builds a new DynamicImagePlayerView and releases any earlier one. It registers a
 * listener that reports a load's success or failure as one loaded event tagged with the element
 * id, then loads the src and applies the loop and mode attributes. Later parameter changes and
 * render calls repeat those three steps on the same player, and onReceivedMessage maps play,
 * pause, resume and stop onto it. The player, element id and app id are shared state that getView
 * and parseBaseParam set and later callbacks read.
 */
package com.alipay.mobile.beehive.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public class H5DynamicImagePlayerView extends H5BaseEmbedView {

    private static final String TAG = "H5DynamicImagePlayerView";

    /**
     * Keys looked up both in the embed parameter map and in render JSON; since fastjson's
     * JSONObject is a Map, the same parsers serve both sources.
     */
    private static final String ATTR_LOOP = "loop";
    private static final String ATTR_MODE = "mode";

    /**
     * Success and failure share this one event name; the page tells them apart by the success flag
     * inside the data.
     */
    private static final String EVENT_DYNAMIC_IMAGE_LOADED = "nbcomponent.live-image.dynamicImageLoaded";

    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_PLAY = "play";
    private static final String ACTION_RESUME = "resume";
    private static final String ACTION_STOP = "stop";

    /**
     * Built anew on each getView call and null before the first one; onReceivedMessage and the
     * load and scale helpers skip their work while it is null.
     */
    private DynamicImagePlayerView mPlayerView;
    /**
     * Taken from the id parameter and added as element to each event sent to the page, so the
     * script can tell which embedded player raised it.
     */
    private String mElementId;
    /**
     * Falls back to NONE_APP_ID when the page has no appId, so the player's biz name becomes
     * BDI_NONE_APP_ID rather than carrying a null.
     */
    private String mAppId;

    private static final String TYPE_ASPECT_TO_FIT = "aspectFit"; //保持纵横比缩放图片，使图片的长边能完全显示出来
    private static final String TYPE_ASPECT_TO_FILL = "aspectFill"; //保持纵横比缩放图片，只保证图片的短边能完全显示出来
    private static final String TYPE_SCALE_TO_FILL = "scaleToFill"; //不保持纵横比缩放图片，使得宽高完全拉伸至填满元素


    /**
     * Returns null when the weakly held context is missing or cleared, so nothing is embedded.
     * parseBaseParam must run before the player is built because setBizName reads mAppId. The
     * listener is registered before the first load so that load's outcome is reported.
     */
    @Override
    public View getView(int nodeId, int sandboxId, String appId, String pageId, Map<String, String> params) {

        if (mContext == null) {
            return null;
        }
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        parseBaseParam(params);

        // Without this, a repeated getView would overwrite the field and leave the earlier player
        // unreleased.
        if (mPlayerView != null) {
            mPlayerView.release();
        }

        mPlayerView = new DynamicImagePlayerView(context);
        mPlayerView.setBizName("BDI_" + mAppId);

        //监听结果
        mPlayerView.setDynamicImageLoadListener(new DynamicImagePlayerView.LoadStateListener() {
            @Override
            public void onGifLoaded(String path) {
                JSONObject data = new JSONObject();
                data.put("path", path);
                data.put("success", true);
                sendEventToWeb(EVENT_DYNAMIC_IMAGE_LOADED, data);
            }

            @Override
            public void onDynamicImageLoadFailed(String path, String subCode, int errorCode, Bundle extra) {
                JSONObject data = new JSONObject();
                data.put("path", path);
                data.put("success", false);
                data.put("error", errorCode);
                data.put("errorMessage", subCode);
                sendEventToWeb(EVENT_DYNAMIC_IMAGE_LOADED, data);
            }
        });

        // An empty or missing src skips loading, but loop and mode are still applied.
        doLoadDynamicImage(parseSrc(params), "Load dynamic image @getView.");
        parseLoop(params);
        parseScaleMode(params);

        return mPlayerView;
    }

    /**
     * Maps mode, ignoring case: aspectFit to FIT_CENTER, aspectFill to CENTER_CROP, scaleToFill to
     * FIT_XY. Any other value, e.g. "cover", is logged and falls back to FIT_XY. A missing key or
     * a player not yet built leaves the scale type untouched.
     */
    private void parseScaleMode(Map map) {
        if (map != null && map.containsKey(ATTR_MODE) && mPlayerView != null) {
            ImageView.ScaleType scaleMode;
            // String.valueOf turns a null value into the text "null", which then takes the
            // fallback branch.
            String scaleType = String.valueOf(map.get(ATTR_MODE));

            if (TYPE_ASPECT_TO_FIT.equalsIgnoreCase(scaleType)) {
                scaleMode = ImageView.ScaleType.FIT_CENTER;
            } else if (TYPE_ASPECT_TO_FILL.equalsIgnoreCase(scaleType)) {
                scaleMode = ImageView.ScaleType.CENTER_CROP;
            } else if (TYPE_SCALE_TO_FILL.equalsIgnoreCase(scaleType)) {
                scaleMode = ImageView.ScaleType.FIT_XY;
            } else {
                // default is scaleToFill
                scaleMode = ImageView.ScaleType.FIT_XY;
                PhotoLogger.error(TAG, "Invalid scaleType = " + scaleType);
            }

            mPlayerView.setScaleType(scaleMode);
        }
    }

    /**
     * Boolean.valueOf gives true only for the text true in any case, so "1", "yes" or a null value
     * all switch looping off; any exception while setting it is logged and swallowed.
     */
    private void parseLoop(Map map) {
        if (map != null && map.containsKey(ATTR_LOOP)) {
            try {
                mPlayerView.setLoop(Boolean.valueOf(String.valueOf(map.get(ATTR_LOOP))));
            } catch (Exception e) {
                PhotoLogger.error(TAG, "Parse loop Exception.");
            }
        }
    }

    /**
     * Returns null when the map is null or has no src, which doLoadDynamicImage treats as nothing
     * to load.
     */
    private String parseSrc(Map<String, String> params){

        String p = null;
        if (params != null) {
            p = params.get("src");
            PhotoLogger.debug(TAG, "Parsed src = " + p);
        }
        return p;
    }

    //解析H5容器注入的数据
    private void parseBaseParam(Map<String, String> params){

        if (params != null) {
            mElementId = params.get("id");
        }

        if (mH5Page != null && mH5Page.get() != null) {
            mAppId = H5Utils.getString(mH5Page.get().getParams(), "appId");
        }

        if (TextUtils.isEmpty(mAppId)) {
            mAppId = "NONE_APP_ID";
        }

        PhotoLogger.debug(TAG, String.format("ElementId = %s, appId = %s", mElementId, mAppId));

    }

    /**
     * Stops playback without releasing the player; release is left to onEmbedViewDestory.
     */
    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> map) {
        mPlayerView.stop();
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> map) {
        //销毁的时候释放播放器
        if (mPlayerView != null) {
            mPlayerView.release();
        }
    }

    /**
     * Reapplies src, loop and mode from the whole changed map rather than from names and values,
     * so an unchanged src is loaded again.
     */
    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> map, String[] names, String[] values) {

        doLoadDynamicImage(parseSrc(map), "Load dynamic image @onEmbedViewParamChanged");
        parseLoop(map);
        parseScaleMode(map);
    }

    /**
     * The url goes in as the second argument, with empty strings and null for the others; nothing
     * loads for an empty url or before getView has built the player.
     */
    private void doLoadDynamicImage(String url, String loadTag) {
        if (!TextUtils.isEmpty(url) && mPlayerView != null) {
            PhotoLogger.debug(TAG, loadTag);
            mPlayerView.loadDynamicImage("", url, "", null);
        }
    }

    /**
     * 接收H5侧传过来的消息
     *
     * @param type
     * @param data
     * @param bridgeContext
     */
    @Override
    public void onReceivedMessage(String type, JSONObject data, H5BridgeContext bridgeContext) {
        // Action types match ignoring case. An unknown type, or any message that arrives before
        // getView, gets no reply through bridgeContext.
        PhotoLogger.debug(TAG, "onReceivedMessage:### actionType = " + type + ",data = " + data );
        if(mPlayerView == null){
            PhotoLogger.debug(TAG, "onReceivedMessage when DynamicImageView null!");
            return;
        }

        if(ACTION_PAUSE.equalsIgnoreCase(type)){
            mPlayerView.pause();
            // Success is sent as soon as the player call returns.
            bridgeContext.sendSuccess();
        }else if(ACTION_PLAY.equalsIgnoreCase(type)){
            mPlayerView.play();
            bridgeContext.sendSuccess();
        }else if(ACTION_STOP.equalsIgnoreCase(type)){
            mPlayerView.stop();
            bridgeContext.sendSuccess();
        }else if(ACTION_RESUME.equalsIgnoreCase(type)){
            mPlayerView.resume();
            bridgeContext.sendSuccess();
        }
    }

    @Override
    public void onReceivedRender(JSONObject obj, H5BridgeContext h5BridgeContext) {

        PhotoLogger.debug(TAG, "onReceivedRender### obj = " + obj);

        // A null obj is ignored; otherwise the same src, loop and mode keys are read as on the
        // parameter-map path.
        if (obj != null) {
            doLoadDynamicImage(obj.getString("src"), "Load dynamic image @onReceivedRender");
            parseLoop(obj);
            parseScaleMode(obj);
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> map, int visibility) {

    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> map) {
        return null;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> map) {
        return null;
    }

    @Override
    public void triggerPreSnapshot() {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewDestory() {

    }

    /**
     * 发送消息给前端
     *
     * @param eventName 事件名字
     * @param eventData 消息内容
     */
    private void sendEventToWeb(String eventName, JSONObject eventData) {

        // The payload is wrapped as {data: eventData} after element is added, e.g. a failure
        // reaches the page as {data:{path, success:false, error, errorMessage, element}}. If the
        // page reference, the page or its bridge is missing, a warning is logged and the event is
        // dropped.
        if (mH5Page != null) {
            H5Page page = mH5Page.get();
            if (page != null) {
                H5Bridge bridge = page.getBridge();

                if(bridge != null) {
                    JSONObject event = new JSONObject();

                    // put changes the caller's object, which here is always a fresh one built in
                    // the load listener.
                    if (eventData != null) {
                        eventData.put("element", mElementId);
                    }

                    event.put("data", eventData);
                    bridge.sendToWeb(eventName, event, null);
                } else {
                    PhotoLogger.warn(TAG, "sendEventToWebWithWrapper called but H5Bridge NULL, event = " + eventName);
                }
            } else {
                PhotoLogger.warn(TAG, "sendEventToWebWithWrapper called but H5Page NULL, event = " + eventName);
            }
        } else {
            PhotoLogger.warn(TAG, "sendEventToWebWithWrapper called but H5Page Ref NULL, event = " + eventName);
        }
    }

    @Override
    public void onEmbedViewAttachedToWebView(int nodeId, int sandboxId, String appId, String page, Map<String, String> params) {

    }
}
