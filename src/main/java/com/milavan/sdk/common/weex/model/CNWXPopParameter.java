/*
 * Parcelable set of three strings, so the object can pass through Android Parcels. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.milavan.sdk.common.weex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CNWXPopParameter implements Parcelable {
    public String url;
    public String animated;
    public String data;

    @Override public String toString() {
        return "CNWXPopParameter{" +
                "url='" + url + '\'' +
                ", animated='" + animated + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public CNWXPopParameter() {
    }

    /**
     * Reads in the exact order that writeToParcel writes: url, animated, data. Changing one side
     * without the other mixes up the values.
     */
    protected CNWXPopParameter(Parcel in) {
        url = in.readString();
        animated = in.readString();
        data = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<CNWXPopParameter> CREATOR = new Creator<CNWXPopParameter>() {
        @Override
        public CNWXPopParameter createFromParcel(Parcel in) {
            return new CNWXPopParameter(in);
        }

        @Override
        public CNWXPopParameter[] newArray(int size) {
            return new CNWXPopParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(animated);
        dest.writeString(data);
    }
}
