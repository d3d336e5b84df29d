/*
 * Carries a page URL, an animation flag and a data string between activities as a Parcelable.
 */
package com.milavan.one.hybrid.base.weex;

import android.os.Parcel;
import android.os.Parcelable;

public class CNWXPopParameter implements Parcelable {

    public String url;
    public String animated;
    public String data;

    @Override
    public String toString() {
        return "CNWXPopParameter{" +
                "url='" + url + '\'' +
                ", animated='" + animated + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order url, animated, data must match the read order in the Parcel constructor,
        // or the fields will come back swapped.
        dest.writeString(this.url);
        dest.writeString(this.animated);
        dest.writeString(this.data);
    }

    public CNWXPopParameter() {
    }

    protected CNWXPopParameter(Parcel in) {
        this.url = in.readString();
        this.animated = in.readString();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<CNWXPopParameter> CREATOR = new Parcelable.Creator<CNWXPopParameter>() {
        @Override
        public CNWXPopParameter createFromParcel(Parcel source) {
            return new CNWXPopParameter(source);
        }

        @Override
        public CNWXPopParameter[] newArray(int size) {
            return new CNWXPopParameter[size];
        }
    };
}
