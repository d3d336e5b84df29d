/*
 * Holds one clicked element's id, spm and element path, which UserPage reads to build click source
 * values, and lets the element travel inside a parceled UserPage.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickInfo implements Parcelable {

    /**
     * CREATOR is the static field Android looks up to rebuild a ClickInfo from a Parcel.
     */
    public static final Parcelable.Creator<ClickInfo> CREATOR = new Parcelable.Creator<ClickInfo>() {
        @Override
        public final ClickInfo createFromParcel(Parcel source) {
            return new ClickInfo(source);
        }

        @Override
        public final ClickInfo[] newArray(int size) {
            return new ClickInfo[size];
        }
    };

    private String clickId;
    private String spm;
    private String xPath;

    public ClickInfo(String clickId, String spm, String xPath) {
        this.clickId = clickId;
        this.spm = spm;
        this.xPath = xPath;
    }

    /**
     * Reads fields in the order writeToParcel writes them (clickId, spm, xPath); changing one
     * order without the other shifts every value.
     */
    protected ClickInfo(Parcel in) {
        this.clickId = in.readString();
        this.spm = in.readString();
        this.xPath = in.readString();
    }

    /**
     * Package-private so that UserPage can read it when building click source ids.
     */
    String getClickId() {
        return clickId;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    String getxPath() {
        return xPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clickId);
        dest.writeString(this.spm);
        dest.writeString(this.xPath);
    }

    public String getString() {
        return "ClickInfo{" +
            "clickId=" + clickId +
            ", spm='" + spm + '\'' +
            ", xPath='" + xPath + '\'' +
            '}';
    }
}
