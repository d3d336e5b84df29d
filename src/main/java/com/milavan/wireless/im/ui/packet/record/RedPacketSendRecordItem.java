/*
 * Holds one sent red packet record row: display strings for amount, date, status and title, plus a
 * numeric clusterId. The adapter uses clusterId to drop duplicates when it merges pages. Parcel
 * reading and writing use the same field order: amount, clusterId, dateDesc, status, title.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketSendRecordItem implements Parcelable {
    public String amount;
    /**
     * Boxed Long: writeToParcel writes a null clusterId as 0, so the parcel layout stays the same.
     */
    public Long clusterId;
    public String dateDesc;
    public String status;
    public String title;

    public RedPacketSendRecordItem() {
    }

    public RedPacketSendRecordItem(String amount, Long clusterId, String dateDesc, String status, String title) {
        this.amount = amount;
        this.clusterId = clusterId;
        this.dateDesc = dateDesc;
        this.status = status;
        this.title = title;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketSendRecordItem> CREATOR = new Creator<RedPacketSendRecordItem>() {
        @Override
        public RedPacketSendRecordItem createFromParcel(Parcel parcel) {
            return new RedPacketSendRecordItem(parcel);
        }

        @Override
        public RedPacketSendRecordItem[] newArray(int i) {
            return new RedPacketSendRecordItem[i];
        }
    };

    /**
     * A null clusterId written as 0 comes back as 0L, not null. After a round trip, items that had
     * no id all share the id 0, and the adapter's merge treats them as duplicates.
     */
    protected RedPacketSendRecordItem(Parcel in) {
        this.amount = in.readString();
        this.clusterId = in.readLong();
        this.dateDesc = in.readString();
        this.status = in.readString();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeLong(this.clusterId == null ? 0L : this.clusterId);
        dest.writeString(this.dateDesc);
        dest.writeString(this.status);
        dest.writeString(this.title);
    }


}
