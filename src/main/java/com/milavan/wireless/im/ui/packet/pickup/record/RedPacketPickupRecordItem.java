/*
 * Parcelable model of one received red packet: amount, cluster id, send date, status and title. A
 * pickup record row shows all of them as text except the id.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketPickupRecordItem implements Parcelable {
    public String amount;
    public Long clusterId;
    public String sendDate;
    public String status;
    public String title;

    public RedPacketPickupRecordItem() {

    }

    /**
     * Sets every field at once; the no-argument constructor leaves them all null.
     */
    public RedPacketPickupRecordItem(String amount, Long clusterId, String sendDate, String status, String title) {
        this.amount = amount;
        this.clusterId = clusterId;
        this.sendDate = sendDate;
        this.status = status;
        this.title = title;
    }

    /**
     * Reads in write order; a null clusterId comes back as 0 rather than null, since writeToParcel
     * stores it as 0.
     */
    protected RedPacketPickupRecordItem(Parcel in) {
        amount = in.readString();
        clusterId = in.readLong();
        sendDate = in.readString();
        status = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        // A null clusterId, for example after using the no-arg constructor, is written as 0 so the
        // parcel layout stays the same.
        dest.writeLong(clusterId == null ? 0L : clusterId);
        dest.writeString(sendDate);
        dest.writeString(status);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator through which Parcel rebuilds single items and arrays of items.
     */
    public static final Creator<RedPacketPickupRecordItem> CREATOR = new Creator<RedPacketPickupRecordItem>() {
        @Override
        public RedPacketPickupRecordItem createFromParcel(Parcel in) {
            return new RedPacketPickupRecordItem(in);
        }

        @Override
        public RedPacketPickupRecordItem[] newArray(int size) {
            return new RedPacketPickupRecordItem[size];
        }
    };
}
