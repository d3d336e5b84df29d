/*
 * Adapts a play view to the BasePlayerProxy control interface. The notify* calls from the base
 * flow go down to the view as start, resume, pause, seek, stop and release. The view's callbacks
 * come back into this class and are passed on to stateInfoListener, eventBus and reportEvent.
 * notifyInited has to run first: it stores the config, registers this object as the view's
 * listener and builds the video and config bundles the view plays from. Shared state links the two
 * directions: startPending forces a restart after a config change, videoInfo holds the latest ups
 * result and is attached to bus events, and bufferingState is driven by info codes.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.playerservice.data.SdkVideoInfo;

public class YoukuVideoPlayController extends BasePlayerProxy implements YoukuVideoPlayView.OnCompletionListener,
        YoukuVideoPlayView.OnInfoListener,
        YoukuVideoPlayView.OnPendingStartListener,
        YoukuVideoPlayView.OnPlayErrorListener,
        YoukuVideoPlayView.OnPreparedListener,
        YoukuVideoPlayView.OnProgressUpdateListener,
        YoukuVideoPlayView.OnSeekCompleteListener,
        YoukuVideoPlayView.OnStatisticsListener,
        YoukuVideoPlayView.OnUpsInfoListener,
        YoukuVideoPlayView.OnVideoFileSizeChangedListener,
        YoukuVideoPlayView.OnVideoSizeChangedListener {
    private static final String TAG = "YoukuVideoPlayController";

    /**
     * Assigned only in the constructor, which rejects null, so later methods call it without
     * checks even where some still test for null.
     */
    private YoukuVideoPlayView playView;

    /**
     * Set only when notifyInited replaces an existing config; notifyPlayingWithCode consumes it so
     * a player that already reports isPlaying() is started again with the new parameters.
     */
    private boolean     startPending = false;
    /**
     * Result of the latest onUpsFinished call, reset to null on every new config; it is the data
     * object of every PlayerEvent posted on the bus.
     */
    private SdkVideoInfo videoInfo;
    /**
     * 10 after a buffering-start info code, 11 after buffering end or a synthesized end; written
     * from onInfo callbacks and read by isLive, and volatile so that read sees the latest callback
     * write.
     */
    private volatile int bufferingState;

    public YoukuVideoPlayController(YoukuVideoPlayView playView) {
        // Fails fast, so every other method can assume a view exists.
        if (playView == null) {
            throw new RuntimeException("SightVideoPlayController Constructor, videoView is null");
        }

        this.playView = playView;
    }

    /**
     * Shares the same report object with the view, so both the view and the info callbacks here
     * fill in one report.
     */
    @Override
    public final void setReportEvent(VideoReportEvent reportEvent) {
        super.setReportEvent(reportEvent);

        if (this.playView != null) {
            this.playView.setReportEvent(reportEvent);
        }
    }



    /**
     * A null config is ignored, and a config equal to the current one changes nothing. Any other
     * config resets videoInfo, reapplies the view settings and listeners, and then either hands
     * bundles to the view or fails with state -1 when videoId is empty.
     */
    @Override
    public final void notifyInited(VideoConfig videoConfig) {
        if (videoConfig == null) {
            return;
        }

        if (this.config != null && this.config.equals(videoConfig)) {
            LogUtils.d(TAG, "setVideoConfigure, equals old config, do nothing!");
            return;
        }

        // Only a second or later config marks a pending restart; the first config leaves
        // startPending false.
        if (this.config != null) {
            startPending = true;
        }

        this.config = videoConfig;
        this.videoInfo = null;

        this.playView.setKeepScreenOn(this.config.keepScreenOn);
        this.playView.setLooping(this.config.isLooping);
        if (this.config.forceOpenLocalStorage) {
            this.playView.forceEnableLocalStorage();
        }

        // The listeners are registered on every new config, so this object receives all view
        // callbacks whatever the previous state.
        this.playView.setOnPreparedListener(this);
        this.playView.setOnCompletionListener(this);
        this.playView.setOnErrorListener(this);
        this.playView.setOnProgressUpateListener(this);
        this.playView.setOnInfoListener(this);
        this.playView.setOnSeekCompleteListener(this);
        this.playView.setOnVideoSizeChangedListener(this);
        this.playView.setUpsListener(this);
        this.playView.setOnVideoFileSizeChangedListener(this);
        this.playView.setOnStatisticsListener(this);
        this.playView.setOnPendingStartListener(this);
        this.playView.setVideoRotation(this.config.videoRotation);
        if (this.config.needCenterCrop) {
            this.playView.setCenterCropped();
        } else {
            this.playView.setAutoFitCenter();
        }

        // active carries the mute flag, not an activity flag; onPrepared applies it to the view
        // once the player is ready.
        active = this.config.isMuteWhenPlaying;

        if (!TextUtils.isEmpty(this.config.videoId)) // setVideoParams
        {
            String videoId = this.config.videoId;
            // configParams holds player-wide settings such as app, business and ups endpoints,
            // while videoParams describes the single video to play.
            Bundle configParams = new Bundle();
            configParams.putString("appId", appId);
            configParams.putString("appVersion", appKey);
            configParams.putString("businessId", this.config.businessId);

            Bundle videoParams = new Bundle();
            videoParams.putString("videoId", videoId);
            // The ccode comes from one of two fixed values when businessId starts with
            // NBVideoPlayerComponent, picked by comparing appId; otherwise it comes from
            // config.youkuCCode. A non-empty ccode in extraInfo later overrides either.
            if (!TextUtils.isEmpty(this.config.businessId) && this.config.businessId.startsWith("NBVideoPlayerComponent")) {
                if ("YOUR_APP_ID".equals(appId)) {
                    videoParams.putString("ccode", "01010113");
                } else {
                    videoParams.putString("ccode", "01010112");
                }
            } else {
                videoParams.putString("ccode", this.config.youkuCCode);
            }

            // A videoId starting with http, rtmp, artp or "/" is an address, not an id: for
            // example "/sdcard/a.mp4" goes into directlyUrl with isDirectly true, and a fixed id
            // fills the videoId slot.
            if (videoId.startsWith("http") || videoId.startsWith("rtmp") || videoId.startsWith("/") || videoId.startsWith("artp")) {
                // URL or local path: play it directly
                videoParams.putString("videoId", "XMTMyMDg3MjAyNA");
                videoParams.putBoolean("isDirectly", true);
                videoParams.putString("directlyUrl", videoId);
            }

            // Live mode and the cache bounds minCacheTime and maxCacheTime are sent only when
            // playMode is exactly "live".
            if (this.config.playMode != null && "live".equals(this.config.playMode)) {
                videoParams.putBoolean("isLive", true);
                videoParams.putFloat("minCache", this.config.minCacheTime);
                videoParams.putFloat("maxCache", this.config.maxCacheTime);
            }
            videoParams.putBoolean("isLooping", this.config.isLooping);

            if (this.config.extraInfo != null) {
                // Everything read from extraInfo is optional: fastjson getString returns null for
                // absent keys, which the isEmpty checks skip, and getIntValue/getBooleanValue give
                // 0/false. Any exception only logs, and the keys already put stay in the bundles.
                try {

                    JSONObject extraInfo = this.config.extraInfo;
                    String ptoken = extraInfo.getString("ptoken");
                    String stoken = extraInfo.getString("stoken");
                    String ccode = extraInfo.getString("ccode");
                    // Checked with containsKey so an absent definition is left to the player
                    // rather than sent as 0.
                    if (extraInfo.containsKey("definition")) {
                        videoParams.putInt("definition", extraInfo.getIntValue("definition"));
                    }
                    int srcType = extraInfo.getIntValue("srcType");
                    if (!TextUtils.isEmpty(ptoken)) {
                        videoParams.putString("ptoken", ptoken);
                    }
                    if (!TextUtils.isEmpty(stoken)) {
                        videoParams.putString("stoken", stoken);
                    }
                    // With srcType 1 the same id is also sent as showId; an absent srcType reads
                    // as 0 and adds nothing.
                    if (1 == srcType) {
                        videoParams.putString("showId", videoId);
                    }
                    // Overrides whichever ccode was chosen above.
                    if (!TextUtils.isEmpty(ccode)) {
                        LogUtils.e(TAG, "setVideoConfig, get ccode from extra, ccode=" + ccode);
                        videoParams.putString("ccode", ccode);
                    }
                    if (extraInfo.containsKey("enableHWDecode")) {
                        configParams.putBoolean("enableHWDecode", extraInfo.getBooleanValue("enableHWDecode"));
                    }
                    // needInfo requires both isAuthrorized true and appId equal to that exact
                    // literal; either alone adds nothing.
                    if (extraInfo.getBooleanValue("isAuthrorized") && "YOUR_APP_ID".equals(appId)) {
                        configParams.putBoolean("needInfo", true);
                    }
                    // upsUrl, upsHost and upsIP map to the player keys ups_domain, ups_host and
                    // ups_ip, each only when non-empty.
                    String upsUrl = extraInfo.getString("upsUrl");
                    if (!TextUtils.isEmpty(upsUrl)) {
                        configParams.putString("ups_domain", upsUrl);
                    }
                    String upsHost = extraInfo.getString("upsHost");
                    if (!TextUtils.isEmpty(upsHost)) {
                        configParams.putString("ups_host", upsHost);
                    }

                    String upsIp = extraInfo.getString("upsIP");
                    if (!TextUtils.isEmpty(upsIp)) {
                        configParams.putString("ups_ip", upsIp);
                    }

                    String reportString = extraInfo.getString("reportString");
                    // Dropped silently when no report event has been set before this call.
                    if (!TextUtils.isEmpty(reportString) && reportEvent != null) {
                        reportEvent.reportString = reportString;
                    }

                    String artpUrl = extraInfo.getString("artpUrl");
                    if (!TextUtils.isEmpty(artpUrl)) {
                        videoParams.putString("artpUrl", artpUrl);
                    }
                } catch (Exception e) {
                    LogUtils.a(TAG, e);
                }
            }

            // The view receives both bundles only on this valid-id path; the thumbnail load and
            // base notification follow.
            this.playView.setVideoParams(videoParams);
            this.playView.setConfigParams(configParams);

            // 加载缩略图，异步
            if (this.config.needThumbnail && !TextUtils.isEmpty(this.config.videoId) && !TextUtils.isEmpty(this.config.businessId)) {
                APImageDownLoadCallback callback = new APImageDownLoadCallback() {

                    @Override
                    public void onProcess(String zipEntry, int progress) {

                    }

                    @Override
                    public void onSucc(APImageDownloadRsp resp) {
                        LogUtils.b(TAG, "loadVideoThumb success, resp=" + resp);
                    }

                    @Override
                    public void onError(APImageDownloadRsp resp, Exception exception) {
                        LogUtils.e(TAG, "loadVideoThumb error, resp=" + resp);
                    }
                };
                getVideoService().loadVideoThumb(this.config.videoId, this.playView, null, callback, this.config.businessId);
            }
            // The base class is notified only when a usable videoId was configured; the invalid
            // branch never calls it.
            super.notifyInited(videoConfig);
        } else {
            LogUtils.d(TAG, "setConfigure, has not set VideoParams or videoId");

            // An empty videoId hides a transparent-effect view, moves to state -1 and reports
            // error -1 "Invalid videoId" with onUpsInfo false.
            if (this.config.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
                this.playView.setVisibility(View.GONE);
            }

            this.transitState(-1);

            if (this.stateInfoListener != null) {
                this.stateInfoListener.onError(-1, "Invalid videoId", null, false);
            }
        }
    }

    /**
     * Same as starting from position 0.
     */
    @Override
    public final void notifyPlaying() {
        notifyPlayingWithCode(0);
    }

    /**
     * code is the start position in milliseconds. The pending start is released on the view before
     * any state check.
     */
    @Override
    public final void notifyPlayingWithCode(int code) {
        LogUtils.b(TAG, "startPlay from " + code + " ms");
        this.playView.proceedPendingStart();

        // Cases: playing with startPending set restarts from code and clears the flag; playing
        // without it does nothing; not playing always dispatches.
        if (isPlaying()) {
            // already playing: restart only after a config change
            if (startPending) {
                startPending = false;
                dispatchState(code);
            }
        } else {
            dispatchState(code);
        }

    }

    /**
     * When paused, the view resumes and code is ignored. Otherwise the report marks play start,
     * the view starts at code, and a buffering start is posted so listeners see buffering until
     * the first info codes arrive.
     */
    private void dispatchState(int code) {
        if (isPaused()) {
            LogUtils.b(TAG, "realStart from " + code + " ms, call resume");
            this.playView.resume();
            super.notifyPlaying();
        } else {
            LogUtils.b(TAG, "realStart from " + code + " ms, call start(ms)");
            if (reportEvent != null) {
                reportEvent.markPlayStart();
            }
            this.playView.start(code);
            super.notifyPlaying();

            this.playView.postBufferingStart();
        }
    }

    @Override
    public final void notifyPaused() {
        LogUtils.b(TAG, "pausePlay");

        // Pausing twice is only logged; the pause is still forwarded to the view and the base
        // class.
        if (isPaused()) {
            LogUtils.b(TAG, "pausePlay, has already called pause, call pause again!");
        }

        this.playView.pause();

        super.notifyPaused();
    }

    @Override
    public final void notifySeekStart(long msec) {
        LogUtils.b(TAG, "seekTo, " + msec);
        // The base class records the seek before the view performs it; completion arrives later
        // through onSeekComplete.
        super.notifySeekStart(msec);
        playView.seekTo(msec);
    }

    @Override
    public final void notifyStopped(boolean release) {
        LogUtils.b(TAG, "stopPlay, this=" + this);
        // The view stops first, then the base class updates its state with the release flag.
        this.playView.stop();

        super.notifyStopped(release);

        LogUtils.b(TAG, "stopPlay finished, this=" + this);
    }

    @Override
    public final void notifyReleased() {
        LogUtils.b(TAG, "releasePlayer, this=" + this);
        // Releases the view and unhooks six of the listeners set in notifyInited; the size-change,
        // ups, file-size, statistics and pending-start listeners are left as they are.
        this.playView.release();
        this.playView.setOnPreparedListener(null);
        this.playView.setOnCompletionListener(null);
        this.playView.setOnErrorListener(null);
        this.playView.setOnProgressUpateListener(null);
        this.playView.setOnInfoListener(null);
        this.playView.setOnSeekCompleteListener(null);
        super.notifyReleased();

        LogUtils.b(TAG, "releasePlayer finished, this=" + this);
    }

    @Override
    public final void setDataSource(String path) {
        // The path is passed to the view's quality-list update, not played directly.
        playView.updateQualityList(path);
    }


    /**
     * The value is used as playback speed clamped to [0.5, 2]: 3 becomes 2, 0.2 becomes 0.5, and
     * 1.25 passes unchanged.
     */
    @Override
    public final void setVolume(float volume) {
        float speed = volume;
        if (speed < 0.5f) {
            speed = 0.5f;
        } else if (speed > 2f) {
            speed = 2f;
        }
        LogUtils.b(TAG, "setPlayRate, rate=" + speed);
        this.playView.setPlaySpeed(speed);
    }

    @Override
    public final void setVideoRotation(int rotation) {
        this.playView.setVideoRotation(rotation);
    }

    @Override
    public final void setMute(boolean mute) {
        // Stored in active as well, so the next onPrepared applies the same mute state again.
        active = mute;
        this.playView.setMute(active);
    }

    /**
     * On the IO thread, the argument is used as a video id for a thumbnail load into playView. An
     * empty argument falls back to config.videoId, and businessId defaults to
     * NBVideoPlayerComponent when no config exists.
     */
    @Override
    public final void setDefinitionName(final String definitionName) {
        LogUtils.b(TAG, "loadVideoThumb, videoId=" + definitionName);
        runOnIoThread(new Runnable() {
            @Override
            public void run() {
                String videoId = definitionName;
                if (TextUtils.isEmpty(videoId) && null != config) {
                    videoId = config.videoId;
                }
                APImageDownLoadCallback callback = new APImageDownLoadCallback() {

                    @Override
                    public void onProcess(String zipEntry, int progress) {

                    }

                    @Override
                    public void onSucc(APImageDownloadRsp resp) {
                        LogUtils.b(TAG, "loadVideoThumb success, resp=" + resp);
                    }

                    @Override
                    public void onError(APImageDownloadRsp resp, Exception exception) {
                        LogUtils.d(TAG, "loadVideoThumb error, resp=" + resp);
                    }
                };
                String businessId = "NBVideoPlayerComponent";
                if (null != config) {
                    businessId = config.businessId;
                }
                getVideoService().loadVideoThumb(videoId, playView, null, callback, businessId);
            }
        });
    }

    /**
     * True only between a buffering-start code 701 and the next 702 or rendering start; before any
     * info code the state is 0, so it returns false.
     */
    @Override
    public final boolean isLive() {
        // 10: buffering started, 11: buffering ended
        return bufferingState == 10;
    }

    @Override
    public final boolean isCurrentVideoValid() {
        // Always false for this controller.
        return false;
    }

    @Override
    public final boolean isVideoIdValid(String videoId) {
        // Answered by the video service's isVideoAvailable for this id; the view is not consulted.
        boolean isInLocal = getVideoService().isVideoAvailable(videoId);
        LogUtils.b(TAG, "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + isInLocal);
        return isInLocal;
    }

    @Override
    public final DefinitionInfo getDefinitionInfo() {
        return this.playView != null ? this.playView.getDefinitionInfo() : null;
    }

    @Override
    public final long getDuration() {
        // Returns the view's current playback position.
        return playView.getCurrentPosition();
    }

    @Override
    public final void setOnTouchListener(View.OnTouchListener l) {
        // A null listener is ignored, so an existing listener on the view is kept, not cleared.
        if (l != null) {
            playView.setOnTouchListener(l);
        }
    }

    @Override
    public final void setEventBus(BeeEventBus eventBus) {
        super.setEventBus(eventBus);
        if (playView != null) {
            playView.setEventBus(eventBus);
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        LogUtils.b(TAG, "setOutputSurface, surface=" + surface);

        if (playView != null) {
            // The surface goes to the view with both extra arguments set to 0.
            playView.setPlayerSurface(surface, 0, 0);
        } else {
            LogUtils.d(TAG, "setOutputSurface, invalid param or mVideoView");
        }
    }

    @Override
    public final Bitmap getCurrentFrame() {
        return playView != null ? playView.takeSnapshot() : null;
    }


    @Override
    public final Point getVideoResolution() {
        // The resulting Point has x from the view's width and y from its height, so it measures
        // the view, not the decoded video.
        int height = playView.getWidth();
        int width = playView.getHeight();
        return new Point(height, width);
    }

    @Override
    public final double getBufferRatio() {
        // Passes through the view's average video bit rate.
        return playView.getAvgVideoBps();
    }

    @Override
    public final double getPlayRatio() {
        // Passes through the view's video frame rate.
        return playView.getVideoFps();
    }


    /**
     * The listener always hears the completion. The stop transition (state 4 plus onStopped)
     * happens only when extra is non-null and isLooping is false, so a null extra never stops.
     */
    @Override
    public void onCompletion(Bundle extra) {
        LogUtils.b(TAG, "onCompletion");
        if (stateInfoListener != null) {
            stateInfoListener.onCompletion(extra);
        }

        if (extra != null && !extra.getBoolean("isLooping", false)) {
            transitState(4);

            if (stateInfoListener != null) {
                stateInfoListener.onStopped();
            }
        }
    }

    /**
     * Maps player info codes to listener, bus and report updates; unknown codes are ignored, and
     * every code returns true.
     */
    @Override
    public boolean onInfo(int code, String message, Bundle extra) {
        LogUtils.b(TAG, "onInfo: event = " + code);

        // 701 and 702 track buffering for isLive and tell the listener it has started or
        // completed.
        if (code == 701) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
            bufferingState = 10;
            if (stateInfoListener != null) {
                stateInfoListener.onBufferingStart();
            }
        } else if (code == 702) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
            bufferingState = 11;
            if (stateInfoListener != null) {
                stateInfoListener.onBufferingComplete(extra);
            }
        } else if (code == 3) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");

            // If rendering starts while buffering is still open, a buffering end with null extra
            // is sent first, so the listener always gets a completion after a start.
            if (bufferingState == 10) {
                LogUtils.b(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, so send MEDIA_INFO_BUFFERING_END by myself");
                bufferingState = 11;
                if (stateInfoListener != null) {
                    stateInfoListener.onBufferingComplete(null);
                }
            }

            if (stateInfoListener != null) {
                stateInfoListener.onRealVideoStart();
            }

            if (eventBus != null) {
                // The bus event carries the ups videoInfo, which may still be null when ups has
                // not finished.
                PlayerEvent event = new PlayerEvent("beebus://playerinfo/real_video_start");
                event.data = this.videoInfo;
                eventBus.postEvent(event);
            }
        } else if (code == 8005) {
            LogUtils.b(TAG, "onInfo, OTHER_INFORMATION");
            if (stateInfoListener != null) {
                stateInfoListener.onInfo(code, message, extra);
            }
        } else if (code == 1000) {
            LogUtils.b(TAG, "onInfo, VIDEO_SIZE, info=" + message);
            if (stateInfoListener != null) {
                // message must hold a decimal number; Long.valueOf throws NumberFormatException
                // otherwise, and that escapes to the view's callback caller.
                stateInfoListener.onVideoFileSizeChanged(Long.valueOf(message));
            }
        } else if (code == 8002) {
            if (reportEvent != null) {
                // Code 8002 carries the first-play cost breakdown as text, which goes only to the
                // report.
                reportEvent.setFirstPlayCostDetails(message);
            }
        } else if (code == 8004) {
            if (stateInfoListener != null) {
                stateInfoListener.onInfo(code, message, extra);
            }
        } else if (code == 8003) {
            if (null != extra) {
                // Missing keys default to an empty codec name and a decode cost of -1.
                String videoCodecName = extra.getString("codec_name", "");
                int decodeCost = extra.getInt("decode_cost", -1);
                if (reportEvent != null) {
                    reportEvent.videoCodec = videoCodecName;
                    // videoCodec reports "anthevc" as "hevc", while decoderName keeps the raw
                    // name.
                    if ("anthevc".equals(videoCodecName)) {
                        reportEvent.videoCodec = "hevc";
                    }
                    reportEvent.decoderName = videoCodecName;
                    reportEvent.avgDecodeCost = decodeCost;
                }
            }
        }
        return true;
    }

    @Override
    public void onError(int what, String extra, Bundle errorBundle, boolean onUpsInfo) {
        LogUtils.d(TAG, "onError, code=" + what + ", msg=" + extra + ", isUpsError=" + onUpsInfo);
        // The state moves to -1 before the listener is told, so a listener querying the state
        // already sees the error.
        this.transitState(-1);

        if (stateInfoListener != null) {
            stateInfoListener.onError(what, extra, errorBundle, onUpsInfo);
        }
    }

    @Override
    public void onPrepared(Bundle info) {
        LogUtils.b(TAG, "onPrepared, mIsMute=" + active);
        // The stored mute flag is applied here because it must reach the player once it is ready.
        this.playView.setMute(active);
        if (stateInfoListener != null) {
            stateInfoListener.onPrepared(info);
        }
    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration) {
        if (stateInfoListener != null) {
            stateInfoListener.onProgressUpdate(currentPosition, duration);
        }

        if (eventBus != null) {
            // Posted on every progress tick with videoInfo as data; the position values reach only
            // stateInfoListener.
            PlayerEvent event = new PlayerEvent("beebus://playerinfo/current_position_update");
            event.data = this.videoInfo;
            this.eventBus.postEvent(event);
        }
    }

    @Override
    public void onSeekComplete(Bundle extra) {
        LogUtils.b(TAG, "onSeekComplete");
        if (stateInfoListener != null) {
            stateInfoListener.onSeekComplete(extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   Bundle info) {
        LogUtils.b(TAG, "onVideoSizeChanged, " + width + "x" + height);
        if (stateInfoListener != null) {
            stateInfoListener.onVideoSizeChanged(width, height, info);
        }
    }

    @Override
    public void onUpsFinished(boolean success, SdkVideoInfo info) {
        // videoInfo is stored even when the lookup fails, but the ups cost is computed only on
        // success. The bus event is posted in both cases.
        this.videoInfo = info;
        if (success && reportEvent != null) {
            reportEvent.computeUpsCost();
        }

        if (eventBus != null) {
            PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_video_info_success");
            event.data = this.videoInfo;
            eventBus.postEvent(event);
        }
    }

    @Override
    public void onVideoFileSizeChanged(long size) {
        LogUtils.b(TAG, "onVideoFileSizeChanged, fileSize=" + size);

        if (stateInfoListener != null) {
            stateInfoListener.onVideoFileSizeChanged(size);
        }
    }

    @Override
    public boolean shouldContinuePlay() {
        if (stateInfoListener != null) {
            // Without a listener, playback is not continued.
            return stateInfoListener.shouldContinuePlay();
        }

        return false;
    }

    @Override
    public void onCpuUsage(float cpuUsage) {
        // CPU samples go only to the report, which is skipped when no report event is set.
        if (reportEvent != null) {
            reportEvent.updateCpuUsage(cpuUsage);
        }
    }
}
