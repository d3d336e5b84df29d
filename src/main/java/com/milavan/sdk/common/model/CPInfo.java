/*
 * Holds a code, a name and a provider code read from JSON keys cp_code, cp_name and provider_code,
 * and passes them between components as a Parcelable. Getters and setters just read and write the
 * fields. writeToParcel and the Parcel constructor handle the three strings in the same order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CPInfo implements Parcelable {
     public static final String CPINFO = "cpinfo";
     public static final String CPINFO_VERSION = "cpinfoversion";
    @JSONField(name = "cp_code")
    private String cpCode;
    @JSONField(name = "cp_name")
    public String cpName;
    //依赖服务商
    @JSONField(name = "provider_code")
    public String providerCode;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public CPInfo(){

    }

    /**
     * The order cpCode, cpName, providerCode must match writeToParcel; null strings come back as
     * null.
     */
    protected CPInfo(Parcel in) {
        cpCode = in.readString();
        cpName = in.readString();
        providerCode = in.readString();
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpCode);
        dest.writeString(cpName);
        dest.writeString(providerCode);
    }

    /**
     * Android rebuilds CPInfo objects and arrays through this field, looked up by the name
     * CREATOR.
     */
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

}
