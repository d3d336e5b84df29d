/*
 * Parcelable row model for one receiver of a sent red packet: id, photo reference, display name
 * and status text, which the detail adapter shows in each receiver row.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包发送记录列表项数据模型
 */
public class RedPacketSendDetailItem implements Parcelable{
    public Long receiverId;
    public String receiverPhoto;
    public String receiverName;
    public String status;

    public RedPacketSendDetailItem() {
    }

    /**
     * Field order here must match writeToParcel, since the parcel carries values without names.
     */
    public RedPacketSendDetailItem(Parcel in) {
        receiverId = in.readLong();
        receiverPhoto = in.readString();
        receiverName = in.readString();
        status = in.readString();
    }

    /**
     * Used by Parcel to rebuild single items and arrays of items.
     */
    public static final Creator<RedPacketSendDetailItem> CREATOR = new Creator<RedPacketSendDetailItem>() {
        @Override
        public RedPacketSendDetailItem createFromParcel(Parcel in) {
            return new RedPacketSendDetailItem(in);
        }

        @Override
        public RedPacketSendDetailItem[] newArray(int size) {
            return new RedPacketSendDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(receiverId);
        dest.writeString(receiverPhoto);
        dest.writeString(receiverName);
        dest.writeString(status);
    }

}
