package com.alipay.playerservice.data;

import android.content.Context;

import com.alipay.playerservice.PlayVideoInfo;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video info the player service resolved for one video: what was asked (video id and request
 * options), its streams and the one playing, and what the video-info server said about it.
 */
public class SdkVideoInfo {
    private final List<BitStream> bitStreamList = new ArrayList<BitStream>();
    private BitStream currentBitStream;
    private String vid;
    private String playOptions;
    private boolean upsV2;
    private String upsV2Params;
    private String rawUpsData;
    private String errorNote;
    /** The anti-theft report of the last request. */
    public UtAntiTheaftBean antiTheftBean;

    public SdkVideoInfo() {
    }

    public SdkVideoInfo(PlayVideoInfo playVideoInfo) {
        if (playVideoInfo != null) {
            vid = playVideoInfo.vid;
            playOptions = playVideoInfo.getPlayOptions();
        }
    }

    public List<BitStream> getBitStreamList() {
        return bitStreamList;
    }

    public BitStream getCurrentBitStream() {
        return currentBitStream;
    }

    public void setCurrentBitStream(BitStream bitStream) {
        currentBitStream = bitStream;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoId() {
        return vid;
    }

    public void setPlayOptions(String playOptions) {
        this.playOptions = playOptions;
    }

    public void enableUpsV2() {
        upsV2 = true;
    }

    public void setUpsV2Params(String params) {
        upsV2Params = params;
    }

    public int getUpsInterfaceVersion() {
        return upsV2 ? 2 : 1;
    }

    /** Drops the streams of an earlier answer before a new request. */
    public void prepareRequest() {
        bitStreamList.clear();
        currentBitStream = null;
        errorNote = null;
    }

    /** A source played as it is when the server does not answer in time: one stream of one segment. */
    public void setFallbackSource(String url) {
        prepareRequest();
        if (url != null) {
            List<Segment> segments = new ArrayList<Segment>();
            segments.add(new Segment(url));
            currentBitStream = new BitStream(-1, 0, segments);
            bitStreamList.add(currentBitStream);
        }
    }

    /** 1 asks the video-info server; no other play type is set here. */
    public int getPlayType() {
        return 1;
    }

    public boolean getCompress() {
        return false;
    }

    public boolean isQxdEnabled() {
        return false;
    }

    public int getNetworkQuality() {
        return -1;
    }

    public String getPsid() {
        return null;
    }

    public String getPassword() {
        return null;
    }

    public String getSrc() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public String getCcode() {
        return null;
    }

    public int getShowVideoSeq() {
        return 0;
    }

    public boolean isNotRequest265() {
        return false;
    }

    public int getDrmType() {
        return 0;
    }

    public void setRawUpsData(String rawUpsData) {
        this.rawUpsData = rawUpsData;
    }

    public void setErrorNote(String note) {
        errorNote = note;
    }

    /** Takes the server's streams; the first one is the one that plays. The answer is kept. */
    public void applyVideoInfo(Context context, VideoInfo videoInfo) {
        upsVideoInfo = videoInfo;
        if (videoInfo == null || videoInfo.getStream() == null) {
            return;
        }
        bitStreamList.clear();
        for (Stream stream : videoInfo.getStream()) {
            if (stream == null) {
                continue;
            }
            List<Segment> segments = new ArrayList<Segment>();
            if (stream.segs != null) {
                for (Segs seg : stream.segs) {
                    if (seg != null) {
                        segments.add(new Segment(seg.cdn_url));
                    }
                }
            }
            bitStreamList.add(new BitStream(stream.quality, stream.size, segments));
        }
        currentBitStream = bitStreamList.isEmpty() ? null : bitStreamList.get(0);
    }

    // Read by the watermark plug-in: the server's answer with its watermarks, and whether the
    // video is exclusive (which station logo it takes).
    private VideoInfo upsVideoInfo;

    public VideoInfo getUpsVideoInfo() {
        return upsVideoInfo;
    }

    public boolean isExclusive() {
        return upsVideoInfo != null && upsVideoInfo.isExclusive();
    }

    // Read by the media player (BaseMediaPlayer): what the video-info reply carries for playback.
    private String drmEncrypt;
    private String firstSubtitleUrl;
    private String secondSubtitleUrl;
    private int duration;
    private boolean hardwareDecode;

    public String getDrmEncrypt() {
        return drmEncrypt;
    }

    public String getFirstSubtitleUrl() {
        return firstSubtitleUrl;
    }

    public String getSecondSubtitleUrl() {
        return secondSubtitleUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    // Read and set by the video-id player (BasePlayerImpl).
    /** What the request was made with. */
    public final RequestParams requestParams = new RequestParams();
    private PlayVideoInfo playVideoInfo;
    private String localSource;
    private int localSourceType;
    private String localSourceExtra;
    private int progress;
    private int postAdState;
    private boolean hasPostAd;
    private boolean hasPreAd;
    private boolean localEncrypted;
    private boolean playTypeFlag;
    private long serverTime;
    private int crossDomainFlag;
    private java.util.Map<String, String> playParams;
    private java.util.Map<String, String> playExtras;
    private java.util.Map<String, String> upsParams;

    public static class RequestParams {
        public String ckey;
        public String psid;
    }

    /** The live state of a live video; type "time" keeps the duration the server gave. */
    public static class LiveInfo {
        public String type;
    }

    /** Made from a video-info reply fetched before the play. */
    public SdkVideoInfo(String preloadUpsData, String preloadExtra) {
        rawUpsData = preloadUpsData;
    }

    /** Made from a local file; its one stream is that file. */
    public SdkVideoInfo(String localSource, int localSourceType, String localSourceExtra) {
        this.localSource = localSource;
        this.localSourceType = localSourceType;
        this.localSourceExtra = localSourceExtra;
    }

    public String getLocalSource() {
        return localSource;
    }

    public String getSourceType() {
        return localSource != null ? "local" : "net";
    }

    public void setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;
        if (playVideoInfo != null && vid == null) {
            vid = playVideoInfo.vid;
        }
    }

    public void setPlayParams(java.util.Map<String, String> playParams) {
        this.playParams = playParams;
    }

    public void setCrossDomainFlag(int crossDomainFlag) {
        this.crossDomainFlag = crossDomainFlag;
    }

    public void setPlayExtras(java.util.Map<String, String> playExtras) {
        this.playExtras = playExtras;
    }

    public void setUpsParams(java.util.Map<String, String> upsParams) {
        this.upsParams = upsParams;
    }

    public void setLocalEncrypted(boolean localEncrypted) {
        this.localEncrypted = localEncrypted;
    }

    public void setPlayTypeFlag(boolean playTypeFlag) {
        this.playTypeFlag = playTypeFlag;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean hasPreAd() {
        return hasPreAd;
    }

    public boolean hasPostAd() {
        return hasPostAd;
    }

    public int getPostAdState() {
        return postAdState;
    }

    public void clearPostAdState() {
        postAdState = 0;
    }

    /** An HLS stream: the playing stream's first segment is a playlist. */
    public boolean isHls() {
        String url = currentBitStream == null || currentBitStream.getSegments() == null
                || currentBitStream.getSegments().isEmpty() ? null : currentBitStream.getSegments().get(0).getCdnUrl();
        return url != null && url.contains(".m3u8");
    }

    /** The server sent no live info for an on-demand video. */
    public LiveInfo getLiveInfo() {
        return null;
    }

    public boolean isLive() {
        return getLiveInfo() != null;
    }

    public String getHlsPid() {
        return null;
    }

    public int getQualityIndex() {
        return currentBitStream == null ? 0 : Math.max(0, bitStreamList.indexOf(currentBitStream));
    }

    public int getQualityMode() {
        return 1;
    }

    public int getStreamType() {
        return currentBitStream == null ? 0 : currentBitStream.getQuality();
    }

    // A switch of definition asked by the beehive player view: mode 1 switches to a stream of
    // this reply, mode 2 to a URL (with the program it belongs to).
    private int switchMode;
    private String switchUrl;
    private String programId;

    public String getRawUpsData() {
        return rawUpsData;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getSwitchUrl() {
        return switchUrl;
    }

    public void setSwitchUrl(String switchUrl) {
        this.switchUrl = switchUrl;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
