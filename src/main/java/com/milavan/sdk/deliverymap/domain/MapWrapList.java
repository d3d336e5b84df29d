/*
 * Wraps a list of delivery orders, which OrderGroup uses for both its completed and pending lists,
 * and parcels the list with DeliveryOrder's creator.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class MapWrapList implements Parcelable {
    @JSONField(name = "doc_daily_dispatch_item")
    public List<DeliveryOrder> orderList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written with length -1, and createTypedArrayList then returns null, so
        // null survives the round trip rather than becoming an empty list.
        dest.writeTypedList(this.orderList);
    }

    public MapWrapList() {
    }

    protected MapWrapList(Parcel in) {
        this.orderList = in.createTypedArrayList(DeliveryOrder.CREATOR);
    }

    public static final Parcelable.Creator<MapWrapList> CREATOR = new Parcelable.Creator<MapWrapList>() {
        @Override
        public MapWrapList createFromParcel(Parcel source) {
            return new MapWrapList(source);
        }

        @Override
        public MapWrapList[] newArray(int size) {
            return new MapWrapList[size];
        }
    };
}
