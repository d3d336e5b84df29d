/*
 * Holds a code, a name and a provider code, bound to JSON keys via fastjson's JSONField. The
 * values pass through an Android Parcel as three strings in a fixed order. It also exposes two
 * key-name constants for use elsewhere.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo implements Parcelable {
    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {
        @Override
        public CPInfo createFromParcel(Parcel in) {
            return new CPInfo(in);
        }

        @Override
        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }
    };
    /**
     * Plain string constants; nothing in this class reads them.
     */
    public static final String CPINFO = "cpinfo";
    public static final String CPINFO_VERSION = "cpinfoversion";
    @JSONField(name = "cp_code") private String cpCode;
    /**
     * cpName and providerCode are public as well as having setters, so code can change them
     * directly without going through the setters.
     */
    @JSONField(name = "cp_name") public String cpName;
    @JSONField(name = "provider_code") public String providerCode;

    public CPInfo() {

    }

    /**
     * Reads cpCode, cpName and providerCode in the same order that writeToParcel writes them.
     * Swapping two writes would silently swap the values.
     */
    protected CPInfo(Parcel in) {
        cpCode = in.readString();
        cpName = in.readString();
        providerCode = in.readString();
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    /**
     * A null string is written as null and reads back as null. flags is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpCode);
        dest.writeString(cpName);
        dest.writeString(providerCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
