/*
 * Parcelable page of received red packets: an end flag, the total amount, the received count and
 * an avatar reference for the header, plus the list of record items. The pickup adapter takes
 * header fields from the record it is bound to, and appends later pages' items to that record's
 * list.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacketPickupRecord implements Parcelable {
    public boolean end;
    public String totalAmount;
    public int receivedCount;
    public String avatarUrl;


    public ArrayList<RedPacketPickupRecordItem> records;


    public RedPacketPickupRecord() {

    }

    public RedPacketPickupRecord(Parcel in) {
        // The boolean travels as one byte: 1 for true, 0 for false.
        end = in.readByte() == 1;
        totalAmount = in.readString();
        receivedCount = in.readInt();
        avatarUrl = in.readString();

        records = new ArrayList<>();
        in.readList(records, RedPacketPickupRecord.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (end ? 1 : 0));
        dest.writeString(totalAmount);
        dest.writeInt(receivedCount);
        dest.writeString(avatarUrl);
        dest.writeList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketPickupRecord> CREATOR = new Creator<RedPacketPickupRecord>() {
        @Override
        public RedPacketPickupRecord createFromParcel(Parcel in) {
            return new RedPacketPickupRecord(in);
        }

        @Override
        public RedPacketPickupRecord[] newArray(int size) {
            return new RedPacketPickupRecord[size];
        }
    };
}
