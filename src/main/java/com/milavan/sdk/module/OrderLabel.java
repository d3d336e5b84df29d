/*
 * Order label decoded by fastjson: the order's status at the station, pickup and arrival times,
 * the station service code with its description, and the station address. It implements Parcelable
 * with matching write and read order, and its setters return this so calls can be chained.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderLabel implements Parcelable {

    /**
     * Public constants for stationServiceCode values; nothing in this class compares against them.
     */
    public final static int CODE_ZITIGUI = 112;//自提柜
    public final static int CODE_RELAY = 104;//到家订单

    @JSONField(name = "curStaOrderStatus")
    private String curStaOrderStatus;

    @JSONField(name = "pickupTime")
    private long pickupTime;

    /**
     * The JSON key arrivedTime fills arriveTime.
     */
    @JSONField(name = "arrivedTime")
    private long arriveTime;

    /**
     * Both times are longs and default to 0 when the key is missing.
     */
    @JSONField(name = "stationServiceCode")
    private int stationServiceCode;

    /**
     * stationServiceDesc is stored in a field named type, which getType and setType read and
     * write.
     */
    @JSONField(name = "stationServiceDesc")
    private String type;

    @JSONField(name = "stationAddress")
    private String stationAddress;

    public OrderLabel() {
    }

    /**
     * Reads string, long, long, int, string, string: the same order writeToParcel uses. Reordering
     * one side without the other would mix up the values read back.
     */
    protected OrderLabel(Parcel in) {
        curStaOrderStatus = in.readString();
        pickupTime = in.readLong();
        arriveTime = in.readLong();
        stationServiceCode = in.readInt();
        type = in.readString();
        stationAddress = in.readString();
    }

    public static final Creator<OrderLabel> CREATOR = new Creator<OrderLabel>() {
        @Override
        public OrderLabel createFromParcel(Parcel in) {
            return new OrderLabel(in);
        }

        @Override
        public OrderLabel[] newArray(int size) {
            return new OrderLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curStaOrderStatus);
        dest.writeLong(pickupTime);
        dest.writeLong(arriveTime);
        dest.writeInt(stationServiceCode);
        dest.writeString(type);
        dest.writeString(stationAddress);
    }

    public String getCurStaOrderStatus() {
        return curStaOrderStatus;
    }

    /**
     * Each setter returns this, e.g. new OrderLabel().setType(desc).setPickupTime(t) builds a
     * label in one expression.
     */
    public OrderLabel setCurStaOrderStatus(String curStaOrderStatus) {
        this.curStaOrderStatus = curStaOrderStatus;
        return this;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public OrderLabel setPickupTime(long pickupTime) {
        this.pickupTime = pickupTime;
        return this;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public OrderLabel setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
        return this;
    }

    public int getStationServiceCode() {
        return stationServiceCode;
    }

    public OrderLabel setStationServiceCode(int stationServiceCode) {
        this.stationServiceCode = stationServiceCode;
        return this;
    }

    public String getType() {
        return type;
    }

    public OrderLabel setType(String type) {
        this.type = type;
        return this;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public OrderLabel setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
        return this;
    }
}
