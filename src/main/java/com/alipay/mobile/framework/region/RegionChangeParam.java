/*
 * Immutable parcelable pair of source and target region names, passed with region change events.
 * writeToParcel writes from and then to, and the Parcel constructor reached through CREATOR reads
 * them back in that same order. The two must change together, or the fields would swap.
 */
package com.alipay.mobile.framework.region;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * onRegionChangeEvent 参数
 */
public class RegionChangeParam  implements Parcelable {

    private final String fromRegion;
    private final String toRegion;


    public RegionChangeParam(String fromRegion, String toRegion) {
        this.fromRegion = fromRegion;
        this.toRegion = toRegion;
    }

    @Override
    public String toString() {
        return "RegionChangeParam{" +
                "from='" + fromRegion + '\'' +
                ", to='" + toRegion + '\'' +
                '}';
    }

    protected RegionChangeParam(Parcel in) {
        fromRegion =  in.readString();
        toRegion = in.readString();
    }

    public static final Creator<RegionChangeParam> CREATOR = new Creator<RegionChangeParam>() {
        @Override
        public RegionChangeParam createFromParcel(Parcel in) {
            return new RegionChangeParam(in);
        }

        @Override
        public RegionChangeParam[] newArray(int size) {
            return new RegionChangeParam[size];
        }
    };

    public String getFromRegion() {
        return fromRegion;
    }

    public String getToRegion() {
        return toRegion;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromRegion);
        dest.writeString(toRegion);
    }
}
