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

    /** Takes the server's streams; the first one is the one that plays. */
    public void applyVideoInfo(Context context, VideoInfo videoInfo) {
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
}
