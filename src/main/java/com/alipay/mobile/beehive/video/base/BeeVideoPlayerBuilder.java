package com.alipay.mobile.beehive.video.base;

import android.graphics.drawable.Drawable;

/**
 * Builds the two configs of a player view. Each setter writes one setting and returns the
 * builder; buildUIConfig and buildVideoConfig hand out the configs built so far.
 */
public class BeeVideoPlayerBuilder {
    private final UIConfig uiConfig = new UIConfig();
    private final VideoConfig videoConfig = new VideoConfig();

    /** 1 plays once; any other count loops. */
    public BeeVideoPlayerBuilder setLoopCount(int count) {
        videoConfig.isLooping = count != 1;
        return this;
    }

    public BeeVideoPlayerBuilder forceUseLocalStorage() {
        videoConfig.forceOpenLocalStorage = true;
        return this;
    }

    public BeeVideoPlayerBuilder setMuteWhenStartPlaying(boolean mute) {
        videoConfig.isMuteWhenPlaying = mute;
        return this;
    }

    public BeeVideoPlayerBuilder setVideoId(String videoId) {
        videoConfig.videoId = videoId;
        return this;
    }

    public BeeVideoPlayerBuilder setBusinessId(String businessId) {
        videoConfig.businessId = businessId;
        return this;
    }

    public BeeVideoPlayerBuilder setKeepScreenOn(boolean keepScreenOn) {
        videoConfig.keepScreenOn = keepScreenOn;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedContentSecurity(boolean need) {
        videoConfig.needContentSecurity = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedThumbnail(boolean need) {
        videoConfig.needThumbnail = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBottomToolBar(boolean need, boolean showWhenStarted) {
        uiConfig.needBottomToolbar = need;
        uiConfig.showBottomBarWhenStarted = showWhenStarted;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCenterPlayBtn(boolean need, boolean showWhenStopped) {
        uiConfig.needCenterPlayBtn = need;
        uiConfig.showCenterPlayBtnWhenStopped = showWhenStopped;
        return this;
    }

    public BeeVideoPlayerBuilder setAlwaysShowBottomBar(boolean always) {
        uiConfig.alwaysShowBottomBar = always;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedPlayBtnOrMuteBtn(boolean showPlayBtn, boolean showMuteBtn) {
        uiConfig.showPlayBtn = showPlayBtn;
        uiConfig.showMuteBtn = showMuteBtn;
        return this;
    }

    public BeeVideoPlayerBuilder setHandleTouchEvent(boolean handle) {
        uiConfig.handleTouchEvent = handle;
        return this;
    }

    public BeeVideoPlayerBuilder setMobileNetHintLevel(int level) {
        uiConfig.mobileNetHintLevel = level;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedMobileNetHint(boolean need) {
        uiConfig.needMobileNetHint = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedAdjustPlaySpeed(boolean need) {
        uiConfig.showAdjustPlaySpeed = need;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedSliceProgressBar(boolean need) {
        uiConfig.needSliceProgressBar = need;
        return this;
    }

    public BeeVideoPlayerBuilder setSeekbarForeColor(String color) {
        uiConfig.seekbarForeColor = color;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedCloseBtn(boolean need, int type, boolean inFullScreenOnly) {
        uiConfig.needBackView = need;
        uiConfig.closeBtnType = type;
        uiConfig.closeBtnInFullScreenOnly = inFullScreenOnly;
        return this;
    }

    public BeeVideoPlayerBuilder setNeedBufferingView(boolean need) {
        uiConfig.needBufferingView = need;
        return this;
    }

    public BeeVideoPlayerBuilder setToolbarStyle(boolean showFullScreenBtn, boolean showFlowRate, boolean showControlBar) {
        uiConfig.showFullScreenBtn = showFullScreenBtn;
        uiConfig.showFlowRate = showFlowRate;
        uiConfig.showControlBar = showControlBar;
        return this;
    }

    public BeeVideoPlayerBuilder showFirstFrameAsPoster(boolean show) {
        uiConfig.showFirstFrameAsPoster = show;
        return this;
    }

    /** The place holder is an image id or URL, with a drawable shown while it loads. */
    public BeeVideoPlayerBuilder setPlaceHolderDrawable(String placeHolderId, Drawable defaultDrawable) {
        uiConfig.placeHolderId = placeHolderId;
        uiConfig.placeHolderDefaultDrawable = defaultDrawable;
        return this;
    }

    public BeeVideoPlayerBuilder setMobileNetPromptBackgroundUrl(String url) {
        uiConfig.mobileNetPromptBackgroundUrl = url;
        return this;
    }

    public BeeVideoPlayerBuilder setPlayerStoppedCoverUrl(String url) {
        uiConfig.playerStoppedCoverUrl = url;
        return this;
    }

    public UIConfig buildUIConfig() {
        return uiConfig;
    }

    public VideoConfig buildVideoConfig() {
        return videoConfig;
    }
}
