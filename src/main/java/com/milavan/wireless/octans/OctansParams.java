/*
 * Parcelable holder for one transfer type string, which OctansTrail.init passes to the watcher
 * factory. Because it is Parcelable, it can be written into a Parcel and rebuilt through CREATOR.
 */
package com.milavan.wireless.octans;

import android.os.Parcel;
import android.os.Parcelable;

public class OctansParams implements Parcelable {

    public static final String TYPE_CDSS  = "private_reflection_cdss";

    public static final String TYPE_AUTO  = "private_auto";

    private String transferType;

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getTransferType() {
        return transferType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must write and read fields in the same order,
        // so a new field has to be added to both.
        dest.writeString(this.transferType);
    }

    public OctansParams() {
    }

    protected OctansParams(Parcel in) {
        this.transferType = in.readString();
    }

    public static final Creator<OctansParams> CREATOR = new Creator<OctansParams>() {
        @Override
        public OctansParams createFromParcel(Parcel source) {
            return new OctansParams(source);
        }

        @Override
        public OctansParams[] newArray(int size) {
            return new OctansParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
