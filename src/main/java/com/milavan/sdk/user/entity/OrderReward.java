/*
 * Holds one order reward: a reward string, a description and a creation time, bound to JSON keys
 * via fastjson's JSONField. It passes through an Android Parcel as two strings followed by a long
 * time, with -1 marking a null time. AccountStatement nests it with writeParcelable and
 * readParcelable.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class OrderReward implements Parcelable {

    @JSONField(name = "reward") private String reward;
    @JSONField(name = "description") private String description;
    /**
     * JSON key gmt_create. In a Parcel it travels as epoch milliseconds.
     */
    @JSONField(name = "gmt_create") private Date gmtCreate;

    /**
     * Leaves all three fields null.
     */
    public OrderReward() {}

    /**
     * Reads reward, then description, then the time. This is the same order writeToParcel writes
     * them, and the two must stay in step.
     */
    protected OrderReward(Parcel in) {
        reward = in.readString();
        description = in.readString();
        // A value of -1 marks a missing time and reads back as null.
        long tmpGmtCreate = in.readLong();
        gmtCreate = tmpGmtCreate == -1 ? null : new Date(tmpGmtCreate);
    }

    /**
     * Android finds this field by the name CREATOR, including when AccountStatement reads its
     * nested reward.
     */
    public static final Creator<OrderReward> CREATOR = new Creator<OrderReward>() {
        @Override
        public OrderReward createFromParcel(Parcel in) {
            return new OrderReward(in);
        }

        @Override
        public OrderReward[] newArray(int size) {
            return new OrderReward[size];
        }
    };

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused. Example: a gmtCreate of new Date(5000) writes 5000 and reads back as new
     * Date(5000).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reward);
        dest.writeString(description);
        // Like AccountStatement, this writes -1
        // for a missing time.
        dest.writeLong(gmtCreate != null ? gmtCreate.getTime() : -1);
    }
}
