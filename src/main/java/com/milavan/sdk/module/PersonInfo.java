/*
 * Courier profile: avatar URL and name plus good and bad remark, dispatch and served-user counts,
 * with the counts mapped from snake_case JSON keys. It also implements Parcelable, writing the
 * four counts first and then the two strings.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonInfo implements Parcelable {

    /**
     * Not annotated, so these two take their JSON names from the property names.
     */
    private String avatarUrl;
    private String deliverName;

    @JSONField(name = "good_remark_count")
    private int goodRemarkCount;

    @JSONField(name = "bad_remark_count")
    private int badRemarkCount;

    @JSONField(name = "dispatch_count")
    private int dispatchCount;

    /**
     * serv_people_count fills serviceUserCount.
     */
    @JSONField(name = "serv_people_count")
    private int serviceUserCount;

    /**
     * Public no-argument constructor kept alongside the protected Parcel one.
     */
    public PersonInfo() {

    }

    public int getBadRemarkCount() {
        return badRemarkCount;
    }

    public void setBadRemarkCount(int badRemarkCount) {
        this.badRemarkCount = badRemarkCount;
    }

    public int getGoodRemarkCount() {
        return goodRemarkCount;
    }

    public void setGoodRemarkCount(int goodRemarkCount) {
        this.goodRemarkCount = goodRemarkCount;
    }

    public int getDispatchCount() {
        return dispatchCount;
    }

    public void setDispatchCount(int dispatchCount) {
        this.dispatchCount = dispatchCount;
    }

    public int getServiceUserCount() {
        return serviceUserCount;
    }

    public void setServiceUserCount(int serviceUserCount) {
        this.serviceUserCount = serviceUserCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    /**
     * Order differs from the declaration order: four ints (good, bad, dispatch, served), then
     * avatar and name. It must stay identical to writeToParcel.
     */
    protected PersonInfo(Parcel in) {
        goodRemarkCount = in.readInt();
        badRemarkCount = in.readInt();
        dispatchCount = in.readInt();
        serviceUserCount = in.readInt();
        avatarUrl = in.readString();
        deliverName = in.readString();
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; a change here needs the same change
        // there.
        dest.writeInt(goodRemarkCount);
        dest.writeInt(badRemarkCount);
        dest.writeInt(dispatchCount);
        dest.writeInt(serviceUserCount);
        dest.writeString(avatarUrl);
        dest.writeString(deliverName);
    }
}
