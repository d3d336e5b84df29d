package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "reasons" object of order.validatecancel: its "string" array holds the cancel reasons shown
 * on the cancel page.
 */
public class Reason implements Parcelable {
    public String[] string;

    public Reason() {
    }

    protected Reason(Parcel in) {
        string = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(string);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel in) {
            return new Reason(in);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };

    public String[] getString() {
        return string;
    }

    public void setString(String[] string) {
        this.string = string;
    }
}
