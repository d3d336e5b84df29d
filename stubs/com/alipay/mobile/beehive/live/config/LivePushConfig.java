package com.alipay.mobile.beehive.live.config;

/**
 * Stand-in for the live SDK's push settings as a page's live-pusher element gives them: push url
 * and quality mode ("SD", "HD", "FHD"), auto push, mute, camera, focus, orientation ("vertical" or
 * "horizontal"), beauty and whiteness, aspect, bitrates, waiting image, zoom and camera position.
 */
public class LivePushConfig {
    public String businessId;
    public String url;
    public String mode = "SD";
    public boolean autoPush = true;
    public boolean muted;
    public boolean enableCamera = true;
    public boolean autoFocus = true;
    public String orientation = "vertical";
    public float beauty;
    public float whiteness;
    public String aspect = "9:16";
    public String minBitrate;
    public String maxBitrate;
    public String bitrate;
    public String waitingImage;
    public String waitingImageHash;
    public float zoom;
    public boolean backgroundMute;
    public String devicePosition = "front";
}
