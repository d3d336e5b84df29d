/*
 * Holds the logged-in courier's profile, built with setters that each return this so calls can
 * chain, and carried either as a Parcelable or through default Java serialization. getLoginId
 * derives a combined id from cpCode and userId through CPUtil, so both must be set before it is
 * used. The Parcel format is fixed by writeToParcel and mirrored by the Parcel constructor: nine
 * strings, the int companyType, then four more strings. toString prints every field, including
 * phone and authCode.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavan.sdk.common.util.CPUtil;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable, Serializable {
    public static final String CN_DUTY_TYPE_COURIER = "揽件员";//揽件员

    //1站点   2众包    3快递公司   4其他
    public static final String CN_COMPANY_TYPE_STATION = "1";//站点
    public static final String CN_COMPANY_TYPE_CROWD_SOURCING = "2";//众包
    public static final String CN_COMPANY_TYPE_EXPRESS = "3";//快递公司
    public static final String CN_COMPANY_TYPE_OTHER = "4";//其他

    /**
     * Combined with userId in getLoginId to form the login id.
     */
    private String cpCode;//当前用户网点cp
    private String userId;//用户ID
    private String name;//用户姓名
    private String avatarUrl;//头像链接
    private String phone;//用户的外显号码
    private String employeeNo;//工号
    private String duty;//工种
    private String city;//城市

    /**
     * An int that stays 0 until set, and 0 matches none of the "1" to "4" type codes above.
     */
    private int companyType;//公司类型
    private String company;//公司名称
    private String workStation;//揽件点名称 - 工作站点
    private String authCode;//认证状态码


    private String orgCode;//配送组织机构

    private String channel;//渠道信息

    public UserInfo() {
    }

    /**
     * The result depends on both cpCode and userId, so a UserInfo with only one of them set gives
     * a different id than one with both.
     */
    public String getLoginId() {
        return CPUtil.getLoginId(cpCode, userId);
    }

    public String getCpCode() {
        return cpCode;
    }

    /**
     * Returning this allows chains such as new UserInfo().setCpCode(cp).setUserId(id).setName(n).
     */
    public UserInfo setCpCode(String cpCode) {
        this.cpCode = cpCode;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getName() {
        return name;
    }

    public UserInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public UserInfo setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public UserInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public UserInfo setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
        return this;
    }

    public String getDuty() {
        return duty;
    }

    public UserInfo setDuty(String duty) {
        this.duty = duty;
        return this;
    }

    public String getCity() {
        return city;
    }

    public UserInfo setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCompany() {
        return company;
    }

    public UserInfo setCompany(String company) {
        this.company = company;
        return this;
    }

    public int getCompanyType() {
        return companyType;
    }

    public UserInfo setCompanyType(int companyType) {
        this.companyType = companyType;
        return this;
    }

    public String getWorkStation() {
        return workStation;
    }

    public UserInfo setWorkStation(String workStation) {
        this.workStation = workStation;
        return this;
    }

    public String getAuthCode() {
        return authCode;
    }

    public UserInfo setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public UserInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public UserInfo setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        return this;
    }

    /**
     * Must read in the same order writeToParcel writes: cpCode through company as strings,
     * companyType as an int, then workStation, authCode, orgCode and channel; adding a field means
     * adding it at the same position on both sides.
     */
    protected UserInfo(Parcel in) {
        this.cpCode = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.employeeNo = in.readString();
        this.duty = in.readString();
        this.city = in.readString();
        this.company = in.readString();
        this.companyType = in.readInt();
        this.workStation = in.readString();
        this.authCode = in.readString();
        this.orgCode = in.readString();
        this.channel = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cpCode);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.employeeNo);
        dest.writeString(this.duty);
        dest.writeString(this.city);
        dest.writeString(this.company);
        // companyType is the only non-string value and sits tenth in the stream, between company
        // and workStation.
        dest.writeInt(this.companyType);
        dest.writeString(this.workStation);
        dest.writeString(this.authCode);
        dest.writeString(this.orgCode);
        dest.writeString(this.channel);
    }

    /**
     * Android uses this static CREATOR to rebuild UserInfo objects and arrays from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * companyType and workStation are printed under the labels company_type and work_station,
     * unlike the other fields, which use their Java names.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "cpCode='" + cpCode + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", duty='" + duty + '\'' +
                ", city='" + city + '\'' +
                ", company='" + company + '\'' +
                ", company_type=" + companyType +
                ", work_station='" + workStation + '\'' +
                ", authCode='" + authCode + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

}
