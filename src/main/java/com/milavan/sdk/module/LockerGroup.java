/*
 * Locker group decoded from JSON: an id, locker and free counts, and the wrapped locker list under
 * locker_list. It can also be passed through a Parcel, with writeToParcel and the Parcel
 * constructor handling the fields in the same order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LockerGroup implements Parcelable {

    //分组 id
    @JSONField(name = "group_id")
    public String groupId;
    //驿站总数
    @JSONField(name = "locker_count")
    public int totalCount;
    //空柜子总数
    @JSONField(name = "total_free")
    public int freeCount;

    @JSONField(name = "locker_list")
    public LockListWrap wrap;

    public LockerGroup() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: string, int, int, parcelable. A field
     * added to one side at a different position shifts every later read.
     */
    protected LockerGroup(Parcel in) {
        groupId = in.readString();
        totalCount = in.readInt();
        freeCount = in.readInt();
        // LockListWrap's class loader is passed so the nested CREATOR can be found; a null wrap
        // written by writeParcelable comes back as null.
        wrap = in.readParcelable(LockListWrap.class.getClassLoader());
    }

    public static final Creator<LockerGroup> CREATOR = new Creator<LockerGroup>() {
        @Override
        public LockerGroup createFromParcel(Parcel in) {
            return new LockerGroup(in);
        }

        @Override
        public LockerGroup[] newArray(int size) {
            return new LockerGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeInt(totalCount);
        dest.writeInt(freeCount);
        // Delegates to LockListWrap's own writeToParcel, passing the same flags.
        dest.writeParcelable(wrap, flags);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public LockListWrap getWrap() {
        return wrap;
    }

    public void setWrap(LockListWrap wrap) {
        this.wrap = wrap;
    }
}
