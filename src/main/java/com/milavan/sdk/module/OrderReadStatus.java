/*
 * Pairs an order id with a read action code and passes them through a Parcel. It has no JSONField
 * annotations, so any name-based mapping sees the underscore names as they stand.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderReadStatus implements Parcelable {
    private String order_id;
    private int read_action;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getRead_action() {
        return read_action;
    }

    public void setRead_action(int read_action) {
        this.read_action = read_action;
    }

    public OrderReadStatus() {
    }

    /**
     * Reads the id, then the action, matching writeToParcel; read_action is an int and comes back
     * as 0 if it was never set.
     */
    protected OrderReadStatus(Parcel in) {
        order_id = in.readString();
        read_action = in.readInt();
    }

    public static final Creator<OrderReadStatus> CREATOR = new Creator<OrderReadStatus>() {
        @Override
        public OrderReadStatus createFromParcel(Parcel in) {
            return new OrderReadStatus(in);
        }

        @Override
        public OrderReadStatus[] newArray(int size) {
            return new OrderReadStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: string first, then int.
        dest.writeString(order_id);
        dest.writeInt(read_action);
    }
}
