/*
 * Carries one page of sent red packet records across a Parcel: an end flag, a total amount string
 * and a list of RedPacketSendRecordItem entries. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them (byte, string, list), and CREATOR routes unparceling
 * through that constructor.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacketSendRecord implements Parcelable {
    public boolean end;
    public String totalAmount;
    public ArrayList<RedPacketSendRecordItem> records;

    public RedPacketSendRecord() {

    }

    public RedPacketSendRecord(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.end = in.readByte() == (byte) 1;
        this.totalAmount = in.readString();
        // readList fills an existing list in place, so the list is created first; each item is
        // rebuilt through its own CREATOR.
        this.records = new ArrayList<>();
        in.readList(this.records, RedPacketSendRecord.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.end ? 1 : 0));
        dest.writeString(this.totalAmount);
        dest.writeList(records);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketSendRecord> CREATOR = new Creator<RedPacketSendRecord>() {
        @Override
        public RedPacketSendRecord createFromParcel(Parcel in) {
            return new RedPacketSendRecord(in);
        }

        @Override
        public RedPacketSendRecord[] newArray(int size) {
            return new RedPacketSendRecord[size];
        }
    };
}
