/*
 * Holds a transfer file path and a process id as a Parcelable. RestoreDataRunnable uses the path
 * to find the file and compares the pid with its own process id to skip restoring in the same
 * process.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: SyncData.
 */

public final class SyncData implements Parcelable {
    private String mTransferFilePath;
    private int mPid;

    SyncData(String path, int pid) {
        mTransferFilePath = path;
        mPid = pid;
    }

    /**
     * Reads the string, then the int, matching the order of writeToParcel.
     */
    private SyncData(Parcel in) {
        mTransferFilePath = in.readString();
        mPid = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null path is written as an empty string, so it reads back as "", which
        // RestoreDataRunnable's isEmpty check handles the same as null.
        dest.writeString(nullSafely(mTransferFilePath));
        dest.writeInt(mPid);
    }

    public final String getTransferFilePath() {
        return mTransferFilePath;
    }

    public final int getPid() {
        return mPid;
    }

    private String nullSafely(String str) {
        return str == null ? "" : str;
    }

    public static final Creator<SyncData> CREATOR = new Creator<SyncData>() {
        @Override
        public final SyncData createFromParcel(Parcel in) {
            return new SyncData(in);
        }

        @Override
        public final SyncData[] newArray(int size) {
            return new SyncData[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }
}
