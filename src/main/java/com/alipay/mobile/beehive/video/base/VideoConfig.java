package com.alipay.mobile.beehive.video.base;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/**
 * What one player view plays and how: the source, the business it plays for, looping, caching
 * and display switches. Two configs with the same values are equal, so a view given the same
 * settings again keeps playing.
 */
public class VideoConfig {
    /** videoEffect value of a video drawn with its transparent half as alpha. */
    public static final int EFFECT_TRANSPARENT = 1;

    public String videoId;
    public String businessId;
    /** "live" for a live stream, else on-demand. */
    public String playMode;
    public String youkuCCode;
    public JSONObject extraInfo;
    public String appId;
    public String appVersion;
    public boolean isMuteWhenPlaying;
    public boolean isLooping;
    /** Loops between loopingStartPos and loopingStopPos (ms) itself. */
    public boolean selfLooping;
    public long loopingStartPos = -1L;
    public long loopingStopPos = -1L;
    /** Seconds. */
    public long videoDuration;
    public long startPlayPos;
    public float minCacheTime = 1f;
    public float maxCacheTime = 3f;
    public int playOrientation;
    public boolean needCenterCrop;
    public boolean needContentSecurity;
    public boolean needThumbnail;
    public boolean keepScreenOn = true;
    public boolean forceOpenLocalStorage;
    public int videoRotation;
    public int videoEffect;

    private Object[] values() {
        return new Object[]{videoId, businessId, playMode, youkuCCode, extraInfo, appId, appVersion,
                isMuteWhenPlaying, isLooping, selfLooping, loopingStartPos, loopingStopPos, videoDuration,
                startPlayPos, minCacheTime, maxCacheTime, playOrientation, needCenterCrop,
                needContentSecurity, needThumbnail, keepScreenOn, forceOpenLocalStorage, videoRotation,
                videoEffect};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoConfig && Arrays.equals(values(), ((VideoConfig) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    @Override
    public String toString() {
        return "VideoConfig" + Arrays.toString(values());
    }

    /** A copy holding the same values, so later changes of either leave the other as it is. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return UIConfig.copyFields(this, new VideoConfig());
    }
}
