/*
 * Wraps the list of DeliveryLocker items that the JSON stores under ym_locker, and is the value of
 * LockerGroup.wrap. Its Parcelable members let LockerGroup write it with writeParcelable and read
 * it back with readParcelable through CREATOR.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LockListWrap implements Parcelable {

    /**
     * The lockers sit in an object under locker_list rather than directly in LockerGroup, so this
     * wrapper mirrors that nesting.
     */
    @JSONField(name = "ym_locker")
    public List<DeliveryLocker> lockList;

    public LockListWrap() {
    }

    protected LockListWrap(Parcel in) {
    }

    /**
     * Used by Parcel.readParcelable to rebuild the wrapper through the protected Parcel
     * constructor.
     */
    public static final Creator<LockListWrap> CREATOR = new Creator<LockListWrap>() {
        @Override
        public LockListWrap createFromParcel(Parcel in) {
            return new LockListWrap(in);
        }

        @Override
        public LockListWrap[] newArray(int size) {
            return new LockListWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public List<DeliveryLocker> getLockList() {
        return lockList;
    }

    public void setLockList(List<DeliveryLocker> lockList) {
        this.lockList = lockList;
    }
}
