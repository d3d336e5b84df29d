package com.alibaba.ariver.app.api.activity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the mini-app container's enter/exit animation pair of an app's activity (resource ids, 0 for none). */
public class ActivityAnimBean implements Parcelable {
    public int enter;
    public int exit;

    public ActivityAnimBean() {
    }

    protected ActivityAnimBean(Parcel in) {
        enter = in.readInt();
        exit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityAnimBean> CREATOR = new Creator<ActivityAnimBean>() {
        @Override
        public ActivityAnimBean createFromParcel(Parcel source) {
            return new ActivityAnimBean(source);
        }

        @Override
        public ActivityAnimBean[] newArray(int size) {
            return new ActivityAnimBean[size];
        }
    };
}
