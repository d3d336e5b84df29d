/*
 * Tracks the background-audio state of tiny apps and decides whether each app's lite process may
 * be stopped while it is out of view. The playBackgroundAudio and setBackgroundAudioOption events
 * pass through interceptEvent, which creates or reactivates a single detector and returns false in
 * every case. The detector's onStateChange looks up the calling app's lite process. For
 * whitelisted apps it clears the stop flag while audio plays, and re-arms a stop runnable when
 * playback stops and the process is hidden. lastPlayingApp is shared by the plugin and the
 * detector, so a new player can cause the previous one to be stopped. The whitelist is a JSON
 * array string read from config at initialization and replaced by a change listener.
 */
package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.beehive.audio.model.AudioDetail;
import com.alipay.mobile.beehive.audio.v2.AudioPlayerStateDetector;
import com.alipay.mobile.beehive.audio.v2.PlayerState;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

/**
 * 小程序后台播放音乐保活降权自动退出拦截插件
 */
public class TinyAppAudioInterceptPlugin extends H5SimplePlugin {
    private final String TAG = "TinyAppAudioInterceptPlugin";
    /**
     * Raw JSON array text of app ids, replaced wholesale by the config listener; null or empty
     * means no app is whitelisted.
     */
    private String whiteList;
    /**
     * App id that most recently reported a preparing or playing state; it is written only by the
     * detector callback and cleared in onRelease.
     */
    private String lastPlayingApp;
    /**
     * Created lazily by the first audio event and kept until onRelease.
     */
    private TinyAppAudioDetector detector;

    @Override
    public void onInitialize(final H5CoreNode node) {
        super.onInitialize(node);
        // Loading here means the whitelist is already available when the first audio event
        // arrives.
        loadWhiteList();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registers the background audio actions. The first one that arrives creates
        // the detector.
        filter.addAction("playBackgroundAudio");
        filter.addAction("setBackgroundAudioOption");
    }

    @Override
    public boolean interceptEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null || event.getH5page() == null) {
            H5Log.d(TAG, "event or h5page is null");
            return false;
        }
        switch (event.getAction()) {
            case "playBackgroundAudio":
            case "setBackgroundAudioOption":
                onBackgroundAudioEvent();
                break;
            default:
                break;
        }
        // Returns false even after starting the detector, so this plugin only observes these
        // actions.
        return false;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (detector != null) {
            // Deactivated before the reference is dropped; a later audio event then builds a fresh
            // detector.
            detector.disActive();
            detector = null;
        }
        lastPlayingApp = null;
    }

    private void onBackgroundAudioEvent() {
        startAudioDetector();
    }

    private void startAudioDetector() {
        H5Log.d(TAG, "addAudioDetector call.");
        // Repeated events reuse one detector, and an inactive one is reactivated rather than
        // replaced, so at most one exists per plugin.
        if (detector == null) {
            H5Log.d(TAG, "addAudioDetector mDetector == null, init!");
            detector = new TinyAppAudioDetector("#CARE_EVERY_SONG#");
            detector.active();
        } else {
            if (!detector.isActive()) {
                detector.active();
            }
        }
    }

    private void loadWhiteList() {
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        // Without a config provider whiteList stays null, and isInWhiteList then returns false for
        // every app.
        if (provider == null) {
            return;
        }
        whiteList = provider.getConfigWithNotifyChange("ta_audioPlayerKeepAliveWhiteList",
                new H5ConfigProvider.OnConfigChangeListener() {
                    @Override
                    public void onChange(String value) {
                        whiteList = value;//config updated.
                    }
                });
    }

    private boolean isInWhiteList(String callBackAppId) {
        // Copied to a local so the empty check and the parse see the same string even if the
        // listener replaces the field meanwhile.
        final String whiteList = this.whiteList;
        if (TextUtils.isEmpty(whiteList)) {
            return false;
        }
        boolean result = false;
        JSONArray whiteArray = JSON.parseArray(whiteList);
        // Entries are compared by toString, so a numeric entry 2021 matches the id "2021"; a null
        // id matches nothing.
        for (Object obj : whiteArray) {
            if (obj != null && obj.toString().equals(callBackAppId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private class TinyAppAudioDetector extends AudioPlayerStateDetector {
        TinyAppAudioDetector(String audioTag) {
            super(audioTag);
        }

        @Override
        protected void onStateChange(AudioDetail audioDetail, PlayerState playerState, Map<String, Object> map) {
            if (audioDetail == null) {
                H5Log.d(TAG, "onStateChanged audioDetail is null!");
                return;
            }
            H5Log.d(TAG,
                    "onStateChange --- callerAPPId: " + audioDetail.mCallerAPPID + " playerState: " + playerState + " map:" + map);
            String callBackAppId = audioDetail.mCallerAPPID;
            H5Log.d(TAG, "onStateChanged lastPlayingApp:" + lastPlayingApp + " callback App:" + callBackAppId);
            // Whitelist membership decides whether this callback touches the process stop flag at
            // all; for other apps only lastPlayingApp is tracked.
            boolean avoidWhiteList = isInWhiteList(callBackAppId);
            if (TextUtils.isEmpty(callBackAppId)) {
                return;
            }
            final LiteProcess process = LiteProcessApi.findProcessByAppId(callBackAppId);
            // With no lite process for the id there is nothing to protect or stop.
            if (process == null) {
                return;
            }
            //app正在播放音乐
            if (isPlayingState(playerState)) {
                // While a whitelisted app plays, its process becomes non-stoppable and any pending
                // stop runnable is removed.
                if (avoidWhiteList) {
                    H5Log.d(TAG, "onStateChange playing setCanStop false");
                    process.setCanStop(false);
                    LiteProcessApi.removeStopProcessRunnable(process);
                }
                //另一个app正在播放音乐 且lastPlayingApp还在后台，则退出上一个app
                if (!TextUtils.isEmpty(lastPlayingApp) && !lastPlayingApp.equals(callBackAppId)) {
                    stopApp(lastPlayingApp);
                }
                lastPlayingApp = callBackAppId;
            } else {
                //app允许播放但是未播放且lp不可见
                if (!process.isShow()) {
                    if (avoidWhiteList) {
                        H5Log.d(TAG, "onStateChange playing setCanStop true");
                        process.setCanStop(true);
                        LiteProcessApi.addStopProcessRunnable(process.getPid(), process);
                    } else {
                        H5Log.d(TAG, "onStateChange playing setCanStop true not in white list!");
                    }
                } else {
                    H5Log.d(TAG, "liteprocess is showing, not stop.");
                    // A visible process only gets its flag cleared; no runnable is added or
                    // removed.
                    if (avoidWhiteList) {
                        H5Log.d(TAG, "liteprocess setcanstop false");
                        process.setCanStop(false);
                    }
                }
            }
        }

        private void stopApp(String appId) {
            // The previous app is stopped only if it is whitelisted and its process exists and is
            // hidden.
            if (!isInWhiteList(appId)) {
                H5Log.d(TAG, "stopApp not in white list return stopApp [" + appId + "]");
                return;
            }
            final LiteProcess process = LiteProcessApi.findProcessByAppId(appId);
            if (process != null && !process.isShow()) {
                H5Log.d(TAG, "stopApp [" + appId + "]");//小程序正在播放音乐且在后台
                process.setCanStop(true);
                LiteProcessApi.addStopProcessRunnable(process.getPid(), process);
            }
        }
    }

    /**
     * PREPARING and PLAYING count as playing; every other state is treated as idle.
     */
    private static boolean isPlayingState(PlayerState playerState) {
        switch (playerState) {
            case PREPARING:
            case PLAYING:
                return true;
            default:
                return false;
        }
    }
}
