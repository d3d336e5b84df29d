package com.alipay.playerservice;

import java.util.Map;

/**
 * Stand-in for the player SDK's play request of one video (the media player SDK is not in the
 * tree): the video id, extra request parameters and the fallback source. Only what callers use.
 */
public class PlayVideoInfo {
    public String vid;
    public Map<String, String> extraParams;
    public boolean ignoreExtraParams;
    private String playOptions;
    private String fallbackSource;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayOptions() {
        return playOptions;
    }

    /** A fallback source answers when the video-info server is slow. */
    public boolean isFallbackEnabled() {
        return fallbackSource != null;
    }

    public String getFallbackSource() {
        return fallbackSource;
    }

    // What the video-id player reads of a play request: a key, a preloaded reply or a local
    // source to play without asking the video-info server, and the request's options.
    public String key;
    public String preloadExtra;
    public long serverTime;
    private String preloadUpsData;
    private String localSource;
    private int localSourceType;
    private String localSourceExtra;
    private int startPosition = -1;
    private int playType;
    private boolean localEncrypted;
    private String ckey;
    private String psid;
    private String extraOptions;
    private final Map<String, String> playParams = new java.util.HashMap<>();
    private final Map<String, String> playExtras = new java.util.HashMap<>();
    private final Map<String, String> upsParams = new java.util.HashMap<>();

    public void setKey(String key) {
        this.key = key;
    }

    /** A play that needs no video-info request: its reply was preloaded or it is a local file. */
    public boolean isPlayByPreload() {
        return preloadUpsData != null || localSource != null;
    }

    public String getPreloadUpsData() {
        return preloadUpsData;
    }

    public String getLocalSource() {
        return localSource;
    }

    public void setLocalSource(String localSource) {
        this.localSource = localSource;
    }

    public int getLocalSourceType() {
        return localSourceType;
    }

    public String getLocalSourceExtra() {
        return localSourceExtra;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getPlayType() {
        return playType;
    }

    public boolean isLocalEncrypted() {
        return localEncrypted;
    }

    public String getCkey() {
        return ckey;
    }

    public String getPsid() {
        return psid;
    }

    public int getCrossDomainFlag() {
        return 0;
    }

    public String getExtraOptions() {
        return extraOptions;
    }

    public Map<String, String> getPlayParams() {
        return playParams;
    }

    public Map<String, String> getPlayExtras() {
        return playExtras;
    }

    public Map<String, String> getUpsParams() {
        return upsParams;
    }

    // The one-letter names the beehive player view calls, each matched by types and use:
    // b(id) the video id (a URL for direct play), e() reads it; a(url)/f() the direct URL;
    // r() marks a play by URL, q() reads it; a(boolean) the URL is HLS; a(int) the asked quality;
    // c(showId) the show; c() a live play (play type 4, read by b()); k() the URL is a local file;
    // b(int) the start position; a(long)/g() the file size.
    private String url;
    private boolean playByUrl;
    private boolean hls;
    private int requestQuality;
    private String showId;
    private long fileSize;

    public void b(String id) {
        setVid(id);
    }

    public String e() {
        return vid;
    }

    public void a(String url) {
        this.url = url;
    }

    public String f() {
        return url;
    }

    public void r() {
        playByUrl = true;
    }

    public boolean q() {
        return playByUrl;
    }

    public void a(boolean hls) {
        this.hls = hls;
    }

    public void a(int quality) {
        requestQuality = quality;
    }

    public void c(String showId) {
        this.showId = showId;
    }

    public void c() {
        playType = 4;
    }

    public int b() {
        return getPlayType();
    }

    public void k() {
        setLocalSource(url);
    }

    public void b(int startPosition) {
        setStartPosition(startPosition);
    }

    public void a(long fileSize) {
        this.fileSize = fileSize;
    }

    public long g() {
        return fileSize;
    }
}
