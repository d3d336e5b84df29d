/*
 * Parcelable holder for one Reason, filled by fastjson from the "reasons" key, so it can travel in
 * an Intent or Bundle. writeToParcel writes the single Reason, and the Parcel constructor, reached
 * through CREATOR, reads it back with Reason's class loader.
 */
package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CancelReason implements Parcelable {
    @JSONField(name = "reasons")
    public Reason reasons;

    public CancelReason() {
    }

    public CancelReason(Reason reasons) {
        this.reasons = reasons;
    }


    protected CancelReason(Parcel in) {
        // Must read in the same order writeToParcel writes; with one field, that is just this
        // Reason.
        reasons = in.readParcelable(Reason.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(reasons, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CancelReason> CREATOR = new Creator<CancelReason>() {
        @Override
        public CancelReason createFromParcel(Parcel in) {
            return new CancelReason(in);
        }

        @Override
        public CancelReason[] newArray(int size) {
            return new CancelReason[size];
        }
    };

    public Reason getReasons() {
        return reasons;
    }

    public void setReasons(Reason reasons) {
        this.reasons = reasons;
    }
}
