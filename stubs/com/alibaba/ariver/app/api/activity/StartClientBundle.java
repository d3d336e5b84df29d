package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the mini-app container's start bundle, the "ariverStartBundle" extra of the intent
 * that opens an app's activity: app id and type, start token, start and scene params, start action.
 */
public class StartClientBundle implements Parcelable {
    public String appId;
    public String appType;
    public long startToken;
    public Bundle startParams;
    public Bundle sceneParams;
    public StartAction startAction = StartAction.DIRECT_START;

    public StartClientBundle() {
    }

    protected StartClientBundle(Parcel in) {
        appId = in.readString();
        appType = in.readString();
        startToken = in.readLong();
        startParams = in.readBundle(getClass().getClassLoader());
        sceneParams = in.readBundle(getClass().getClassLoader());
        startAction = StartAction.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appType);
        dest.writeLong(startToken);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
        dest.writeInt(startAction.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartClientBundle> CREATOR = new Creator<StartClientBundle>() {
        @Override
        public StartClientBundle createFromParcel(Parcel source) {
            return new StartClientBundle(source);
        }

        @Override
        public StartClientBundle[] newArray(int size) {
            return new StartClientBundle[size];
        }
    };

    @Override
    public String toString() {
        return "StartClientBundle{" + appId + "#" + startToken + " " + appType + " " + startAction + "}";
    }
}
