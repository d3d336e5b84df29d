/*
 * Holds one booking's timing, tag text, order-grab data and status code, filled by fastjson from
 * the snake_case keys in each @JSONField and passed between Android components as a Parcelable.
 * The boolean helpers turn bookingType, takingImmediatelyDesc and statusCode into yes/no answers.
 * The Parcel constructor must read fields in exactly the order and types that writeToParcel writes
 * them, so a new field has to be added at the same position in both.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 预约抢单 预约信息
 */

public class Booking implements Parcelable {

    /**
     * booking_type
     * 通过获取预约类型，判断bookingType是否是reservation类型
     */
    public final static int BOOKING_TYPE_REAL_TIME = 0;
    /**
     * isReservationBookingType compares against this value only, so 0 and any unknown type both
     * count as not a reservation.
     */
    public final static int BOOKING_TYPE_RESERVATION = 1;
    
    /**
     * When the JSON lacks this key the int keeps its default 0, which equals
     * BOOKING_TYPE_REAL_TIME.
     */
    @JSONField(name = "booking_type")
    public int bookingType;

    /**
     * carryout_start_time
     * 预约时间-开始时间
     */
    @JSONField(name = "carryout_start_time")
    public long carryoutStartTime;

    /**
     * carryout_end_time
     * 预约结束时间
     */
    @JSONField(name = "carryout_end_time")
    public long carryoutEndTime;

    /**
     * timeout_warning_interval
     * 预约超时提醒时间间隔
     */
    @JSONField(name = "timeout_warning_interval")
    public long timeoutWarningInterval;

    /**
     * taking_immediately_desc
     * 非空时显示标签图片
     */
    @JSONField(name = "taking_immediately_desc")
    public String takingImmediatelyDesc;


    /**
     * time_type_desc
     * 预约标签信息描述
     */
    @JSONField(name = "time_type_desc")
    public String timeTypeDesc;

    /**
     * time_type_tag_desc
     * 预约标签提示文字描述
     */
    @JSONField(name = "time_type_tag_desc")
    public String timeTypeTagDesc;

    /**
     * get_order_type
     * 抢单类型
     */
    @JSONField(name = "get_order_type")
    public int getOrderType;

    /**
     * get_order_timestamp
     * 抢单时间
     */
    @JSONField(name = "get_order_timestamp")
    public long getOrderTimestamp;

    /**
     * take_package_timestamp
     * 取货状态时间
     */
    @JSONField(name = "take_package_timestamp")
    public long takePackageTimestamp;

    /**
     * take_package_spend_time
     * 实际取货用时
     */
    @JSONField(name = "take_package_spend_time")
    public long takePackageSpendTime;

    /**
     * status_code
     * 状态码
     */
    @JSONField(name = "status_code")
    public int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Booking() {}

    public boolean isReservationBookingType(){
        return bookingType == BOOKING_TYPE_RESERVATION;
    }

    /**
     * A null or zero-length string gives false, while a blank string such as " " has length 1 and
     * gives true.
     */
    public boolean shouldShowTagImage() {
        return takingImmediatelyDesc!=null && !takingImmediatelyDesc.isEmpty();
    }

    //判断是否需要显示已取货状态字段
    public boolean isNeedTakingStatus(){
        // Only exactly 2 returns true; every other value, including the default 0, returns false.
        return statusCode == 2;
    }

    //判断是否为需要提交运单号的状态
    public boolean isNeedSubmitMailNoStatus(){
        // Only exactly 5 returns true, so 2 and 5 can never both hold at once.
        return statusCode == 5;
    }

    /**
     * Each read consumes the next slot, so one mismatched type or order would shift every later
     * field, e.g. statusCode would get part of a long.
     */
    public Booking(Parcel in) {
        bookingType = in.readInt();
        carryoutStartTime = in.readLong();
        carryoutEndTime = in.readLong();
        timeoutWarningInterval = in.readLong();
        takingImmediatelyDesc = in.readString();
        timeTypeDesc = in.readString();
        timeTypeTagDesc = in.readString();
        getOrderType = in.readInt();
        getOrderTimestamp = in.readLong();
        takePackageTimestamp = in.readLong();
        takePackageSpendTime = in.readLong();
        statusCode = in.readInt();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookingType);
        dest.writeLong(carryoutStartTime);
        dest.writeLong(carryoutEndTime);
        dest.writeLong(timeoutWarningInterval);
        // Parcel writes null strings as null and readString returns null, so null descriptions
        // survive the round trip.
        dest.writeString(takingImmediatelyDesc);
        dest.writeString(timeTypeDesc);
        dest.writeString(timeTypeTagDesc);
        dest.writeInt(getOrderType);
        dest.writeLong(getOrderTimestamp);
        dest.writeLong(takePackageTimestamp);
        dest.writeLong(takePackageSpendTime);
        dest.writeInt(statusCode);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild Booking objects and arrays from a
     * Parcel.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
