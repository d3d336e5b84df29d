/*
 * Holds one delivery group as parsed from JSON and passed between screens: counts, pending and
 * completed order lists, id, name, distance and coordinates. getViewProviderClass ties the bean to
 * GroupItemProvider, so the list adapter renders each group with that row binder, which also
 * changes this instance's counts and lists in place. Parceling writes all eleven fields, and the
 * Parcel constructor reads them back in the same order.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverymap.GroupItemProvider;

public class OrderGroup implements IItemBean, Parcelable {
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "complete_count")
    public int completeCount;
    @JSONField(name = "un_complete_count")
    public int unCompleteCount;
    @JSONField(name = "no_phone_count")
    public int noPhoneCount;
    @JSONField(name = "usr_word_count")
    public int usrWordCount;
    /**
     * distance, latitude and longitude have no JSON annotation, so fastjson maps them by their
     * field names.
     */
    public int distance;
    @JSONField(name = "complete_list")
    public MapWrapList completeList;
    @JSONField(name = "un_complete_list")
    public MapWrapList unCompleteList;
    @JSONField(name = "group_id")
    public String groupId;
    public String latitude;
    public String longitude;

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return GroupItemProvider.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. A parcel
        // stores no field names, so reordering one side shifts every later value.
        dest.writeInt(this.completeCount);
        dest.writeParcelable(this.unCompleteList, flags);
        dest.writeParcelable(this.completeList, flags);
        dest.writeInt(this.distance);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.noPhoneCount);
        dest.writeInt(this.unCompleteCount);
        dest.writeInt(this.usrWordCount);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public OrderGroup() {
    }

    protected OrderGroup(Parcel in) {
        this.completeCount = in.readInt();
        // The nested lists are read with MapWrapList's class loader, since writeParcelable
        // recorded their class names.
        this.unCompleteList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.completeList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.distance = in.readInt();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.noPhoneCount = in.readInt();
        this.unCompleteCount = in.readInt();
        this.usrWordCount = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Creator<OrderGroup> CREATOR = new Creator<OrderGroup>() {
        @Override
        public OrderGroup createFromParcel(Parcel source) {
            return new OrderGroup(source);
        }

        @Override
        public OrderGroup[] newArray(int size) {
            return new OrderGroup[size];
        }
    };
}
