package com.alipay.playerservice.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One stream of a video at one quality, as the video-info reply lists it.
 */
public class BitStream {
    private int quality;
    private long size;
    private List<Segment> segments = new ArrayList<Segment>();

    public BitStream(int quality, long size) {
        this.quality = quality;
        this.size = size;
    }

    public BitStream(int quality, long size, List<Segment> segments) {
        this(quality, size);
        this.segments = segments;
    }

    /** Where the stream is served, part by part. */
    public List<Segment> getSegments() {
        return segments;
    }

    public int getQuality() {
        return quality;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "BitStream{quality=" + quality + ", size=" + size + '}';
    }
}
