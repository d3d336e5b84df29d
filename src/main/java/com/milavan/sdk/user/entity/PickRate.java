/*
 * Holds one week's pickup-rate record, filled from JSON through the fastjson key names on each
 * field and passed between Android components as a Parcelable. The JSON keys (reach,
 * is_current_week, grasp_rate, week_period, grasp_count) differ from the Java field names, so
 * renaming a field is safe but changing an annotation name breaks parsing. writeToParcel and the
 * Parcel constructor must handle the same five fields in the same order: two flag bytes, then
 * three strings.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 揽件率
 *
 */
public class PickRate implements Parcelable {

    /**
     * The JSON key "reach" feeds isReached; fastjson matches on the annotation name, not on the
     * field name.
     */
    @JSONField(name = "reach")
    private boolean isReached;
    @JSONField(name = "is_current_week")
    private boolean isCurrentWeek;
    @JSONField(name = "grasp_rate")
    private String graspRate;
    @JSONField(name = "week_period")
    private String weekPeriod;
    @JSONField(name = "grasp_count")
    private String graspCount;


    /**
     * The public no-arg constructor lets JSON deserialization create an instance before it fills
     * in the fields.
     */
    public PickRate() {
    }

    public String getGraspCount() {
        return graspCount;
    }

    public void setGraspCount(String graspCount) {
        this.graspCount = graspCount;
    }


    public String getWeekPeriod() {
        return weekPeriod;
    }

    public void setWeekPeriod(String weekPeriod) {
        this.weekPeriod = weekPeriod;
    }

    public String getGraspRate() {
        return graspRate;
    }

    public void setGraspRate(String graspRate) {
        this.graspRate = graspRate;
    }

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    public void setIsCurrentWeek(boolean isCurrentWeek) {
        this.isCurrentWeek = isCurrentWeek;
    }

    public boolean isReached() {
        return isReached;
    }

    public void setIsReached(boolean isReached) {
        this.isReached = isReached;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.isReached ? 1 : 0));
        dest.writeByte((byte) (this.isCurrentWeek ? 1 : 0));
        dest.writeString(this.graspRate);
        dest.writeString(this.weekPeriod);
        dest.writeString(this.graspCount);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads of the same type would
     * silently put values in the wrong fields.
     */
    protected PickRate(Parcel in) {
        isReached = in.readByte() != 0;
        this.isCurrentWeek = in.readByte() != 0;
        this.graspRate = in.readString();
        this.weekPeriod = in.readString();
        this.graspCount = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild PickRate objects and arrays from a Parcel.
     */
    public static final Creator<PickRate> CREATOR = new Creator<PickRate>() {
        @Override
        public PickRate createFromParcel(Parcel source) {
            return new PickRate(source);
        }

        @Override
        public PickRate[] newArray(int size) {
            return new PickRate[size];
        }
    };
}
