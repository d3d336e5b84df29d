/*
 * Timestamped data point that pairs a computed relative value with the raw reading it came from;
 * buildData reads value as the relative height and originalValue as the air pressure.
 */
package com.milavan.sdk.humanactivities.models;

/**
 * 带时间戳的数据记录
 */
public class Record {
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 已经过计算的仅代表相对值的数据
     */
    public double value;
    /**
     * 原始数据
     */
    public double originalValue;

    /**
     * originalValue stays 0 with this constructor.
     */
    public Record(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public Record(long timestamp, double value, double originalValue) {
        this.timestamp = timestamp;
        this.value = value;
        this.originalValue = originalValue;
    }

    public Record() {
    }
}
