/*
 * Holds a service order's time text, price, status code and remark, read from JSON through the
 * @JSONField keys and passed between components as a Parcelable. Its write and read sequences must
 * stay in the same order. serviceTimeDesc defaults to an empty string, the other text fields
 * default to null, and serviceStatus defaults to 0, which equals none of the three status
 * constants.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceDetail implements Parcelable {

    //服务订单状态 订单待配送
    public static final int ORDER_DELIVERING = 30;
    //服务订单状态 订单履约完成
    public static final int ORDER_FINISHED = 40;
    //服务订单取消
    public static final int ORDER_FULFILL_FAILED = -40;

    @JSONField(name = "service_time_desc")
    public String serviceTimeDesc = "";
    @JSONField(name = "service_price")
    public String servicePrice;
    @JSONField(name = "service_status_code")
    public int serviceStatus;
    @JSONField(name = "remark")
    public String serviceDetailDest;

    public ServiceDetail() {
    }

    protected ServiceDetail(Parcel in) {
        this.serviceTimeDesc = in.readString();
        this.servicePrice = in.readString();
        this.serviceStatus = in.readInt();
        this.serviceDetailDest = in.readString();
    }

    public static final Creator<ServiceDetail> CREATOR = new Creator<ServiceDetail>() {
        @Override
        public ServiceDetail createFromParcel(Parcel source) {
            return new ServiceDetail(source);
        }

        @Override
        public ServiceDetail[] newArray(int size) {
            return new ServiceDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the time text, price, status and remark in the same order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceTimeDesc);
        dest.writeString(this.servicePrice);
        dest.writeInt(this.serviceStatus);
        dest.writeString(this.serviceDetailDest);
    }
}
