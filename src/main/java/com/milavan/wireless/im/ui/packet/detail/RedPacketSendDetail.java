/*
 * Parcelable holder for one sent red packet: sender id, memo, amount and the per-receiver items.
 * The detail fragment receives it through its arguments bundle and passes the amount, memo and
 * item list to the adapter.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacketSendDetail implements Parcelable {
    public Long senderId;
    public String memo;
    public String amount;

    public ArrayList<RedPacketSendDetailItem> list;

    public RedPacketSendDetail() {

    }


    /**
     * Reads fields in the same order writeToParcel writes them, so any change to one order must be
     * made in the other.
     */
    public RedPacketSendDetail(Parcel in) {
        senderId = in.readLong();
        memo = in.readString();
        amount = in.readString();

        list = new ArrayList<>();
        in.readList(list, RedPacketSendDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(senderId);
        dest.writeString(memo);
        dest.writeString(amount);

        dest.writeList(list);
    }

    public static final Parcelable.Creator<RedPacketSendDetail> CREATOR = new Parcelable.Creator<RedPacketSendDetail>() {
        @Override
        public RedPacketSendDetail createFromParcel(Parcel in) {
            return new RedPacketSendDetail(in);
        }

        @Override
        public RedPacketSendDetail[] newArray(int size) {
            return new RedPacketSendDetail[size];
        }
    };
}
