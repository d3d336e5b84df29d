/*
 * Holds the url_list object parsed from JSON by fastjson and carries it between components as a
 * Parcelable, writing and reading that one nested object.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityUrlsDomain implements Parcelable {


    @JSONField(name = "url_list")
    public UrlList url_list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name before its data, so the read side
        // passes UrlList's class loader to rebuild it. A null url_list is written and read back as
        // null.
        dest.writeParcelable(this.url_list, flags);
    }

    public ActivityUrlsDomain() {
    }

    protected ActivityUrlsDomain(Parcel in) {
        this.url_list = in.readParcelable(UrlList.class.getClassLoader());
    }

    public static final Creator<ActivityUrlsDomain> CREATOR = new Creator<ActivityUrlsDomain>() {
        @Override
        public ActivityUrlsDomain createFromParcel(Parcel source) {
            return new ActivityUrlsDomain(source);
        }

        @Override
        public ActivityUrlsDomain[] newArray(int size) {
            return new ActivityUrlsDomain[size];
        }
    };

}
