/*
 * Holds one account's profile, identity, company, face-verification, resignation and
 * shipping-manager data, and lets it pass between Android components as a Parcelable. It declares
 * its own private fields, and its getters read those fields. A Parcel carries no field names, so
 * the Parcel constructor and writeToParcel must handle fields in the same order and with the same
 * types; reordering one side alone shifts every later value. Many getters turn null into an empty
 * string, while name, phone, cpCode, openID and several others return whatever is stored,
 * including null.
 */
package com.milavan.wireless.common.service.account;

import android.os.Parcel;
import android.os.Parcelable;

public class User extends com.milavan.sdk.user.entity.User implements Parcelable {

    /**
     * Values for resignStatus. Normal is also the int field's default of 0, so a freshly built
     * User reads as normal.
     */
    public static final int RESIGN_STATUS_NORMAL = 0; // 正常

    public static final int RESIGN_STATUS_ING = 1; // 离职中

    public static final int RESIGN_STATUS_BE_RESIGNED = 2; // 待生效

    /**
     * 1: 主账号，（个人绿通的会员登录会被强制设定为主账号），0: 子帐号
     */
    public static final int ACCOUNT_PERSONAL_MAIN = 1;

    /**
     * 是否为子账号:普通企业登录子账号为 0 (默认为子账号)
    */
    public static final int ACCOUNT_COMPANY = 0;

    private String cpCode;

    private String userId;

    private String name;

    private String avatarUrl;

    /**
     * 手机号码，离职中用该手机号注册，无论当前用于何身份登录 <br>
     */
    private String phone;

    /**
     * 员工号，网点下员工的工号，无论当前用于何身份登录 <br>
     */
    private String employeeNo;

    /**
     * 职务，用户自定义，无论当前用于何身份登录 <br>
     */
    private String duty;

    /**
     * 身份证号，无论当前用于何身份登录 <br>
     */
    private String identityCard;

    /**
     * 城市，无论当前用于何身份登录 <br>
             */
    private String city;

    /**
     * 公司名，无论当前用于何身份登录,用于渠道 <br>
     */
    private String company;

    /**
     * 公司类型，无论当前用于何身份登录，用于渠道：默认为0（未知），1（网点），2（直营），3（分公司），4（加盟商）
     */
    private int companyType;

    /**
     * Returned as stored by getOpenID, so it can be null.
     */
    private String openID;

    private String workStation;

    private String alipayAccount;

    private String alipayId;

    /**
     * 设备是否被冻结
    */
    private boolean isDeviceFrozen = false;

    /**
     * 是否授权刷脸登录
     */
    private boolean isFaceVerificationEnabled;

    /**
     * 刷脸登录状态，默认未获取状态
     */
    private int faceVerificationStatus = -1;

    /**
     * 是否强制授权刷脸登录
     */
    private boolean isFaceVerificationForced;

    /**
     * 1: 主账号（个人绿通），0：子帐号
     */
    private int mainAccountFlag;

    /**
     * 离职状态
     * {@link User#RESIGN_STATUS_NORMAL}
     * {@link User#RESIGN_STATUS_ING}
     * {@link User#RESIGN_STATUS_BE_RESIGNED}
    */
    private int resignStatus;

    /**
     * 离职时间
    */
    private String resignTime;

    /** 用于跨端打开h5鉴权需要*/
    private String session;

    /** 是否开启发货员 */
    private boolean isOpenDeliverManager;

    /** 发货员账号 */
    private String deliverManagerAccount;

    /** 是否绑定发货员账号 */
    private boolean hasBindDeliverManager;

    /** 是否授权发货员账号 */
    private boolean hasAuthorDeliverManager;

    /**
     * Rebuilds a User in exactly the order writeToParcel wrote it. That order is eleven strings
     * with companyType as an int in the middle, three more strings, three flag bytes, and then the
     * face status, resignation, session and main-account values. faceVerificationStatus takes the
     * stored value here, replacing its -1 initializer.
     */
    protected User(Parcel in) {
        cpCode = in.readString();
        userId = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        employeeNo = in.readString();
        duty = in.readString();
        identityCard = in.readString();
        city = in.readString();
        company = in.readString();
        companyType = in.readInt();
        openID = in.readString();
        workStation = in.readString();
        alipayAccount = in.readString();
        alipayId = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true, matching the
        // 1 or 0 written by writeToParcel.
        isDeviceFrozen = in.readByte() != 0;
        isFaceVerificationEnabled = in.readByte() != 0;
        isFaceVerificationForced = in.readByte() != 0;
        // Must come after the three flag bytes, because writeToParcel writes it right after them.
        faceVerificationStatus = in.readInt();
        resignStatus = in.readInt();
        resignTime = in.readString();
        session = in.readString();
        mainAccountFlag = in.readInt();
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A new field has to be added at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpCode);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        dest.writeString(employeeNo);
        dest.writeString(duty);
        dest.writeString(identityCard);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeInt(companyType);
        dest.writeString(openID);
        dest.writeString(workStation);
        dest.writeString(alipayAccount);
        dest.writeString(alipayId);
        // Encodes each flag as 1 for true and 0 for false; for example, a frozen device writes
        // byte 1.
        dest.writeByte((byte) (isDeviceFrozen ? 1 : 0));
        dest.writeByte((byte) (isFaceVerificationEnabled ? 1 : 0));
        dest.writeByte((byte) (isFaceVerificationForced ? 1 : 0));
        dest.writeInt(faceVerificationStatus);
        dest.writeInt(resignStatus);
        dest.writeString(resignTime);
        dest.writeString(session);
        dest.writeInt(mainAccountFlag);
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild User objects and arrays of
     * them. createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Never returns null: an unset userId comes back as "". As a result, cpUserInfo passes an
     * empty id instead of null.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds an empty User to be filled through setters. Every field starts at its Java default,
     * except faceVerificationStatus, which starts at -1.
     */
    public User(){

    }

    /**
     * Unlike getUserId, this returns null when no name was set; getPhone and getCpCode behave the
     * same way.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmployeeNo() {
        return employeeNo == null ? "" : employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getDuty() {
        return duty == null ? "" : duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getIdentityCard() {
        return identityCard == null ? "" : identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public String getWorkStation() {
        return workStation == null ? "" : workStation;
    }

    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }

    public String getAlipayAccount() {
        return alipayAccount == null ? "" : alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public boolean isFaceVerificationEnabled() {
        return isFaceVerificationEnabled;
    }

    public boolean isFaceVerificationForced() {
        return isFaceVerificationForced;
    }

    public boolean isOpenDeliverManager() {
        return isOpenDeliverManager;
    }

    public void setOpenDeliverManager(boolean openDeliverManager) {
        isOpenDeliverManager = openDeliverManager;
    }

    public boolean isHasBindDeliverManager() {
        return hasBindDeliverManager;
    }

    public void setHasBindDeliverManager(boolean hasBindDeliverManager) {
        this.hasBindDeliverManager = hasBindDeliverManager;
    }

    public boolean isHasAuthorDeliverManager() {
        return hasAuthorDeliverManager;
    }

    public void setHasAuthorDeliverManager(boolean hasAuthorDeliverManager) {
        this.hasAuthorDeliverManager = hasAuthorDeliverManager;
    }

    public String getDeliverManagerAccount() {
        return deliverManagerAccount;
    }

    public void setDeliverManagerAccount(String deliverManagerAccount) {
        this.deliverManagerAccount = deliverManagerAccount;
    }

    public int getResignStatus() {
        return resignStatus;
    }

    /**
     * The resignation, main-account and alipay-id setters return this, so calls can be chained, as
     * in new User().setResignStatus(RESIGN_STATUS_ING).setResignTime(t). The other setters return
     * void and cannot be chained.
     */
    public User setResignStatus(int resignStatus) {
        this.resignStatus = resignStatus;
        return this;
    }

    public String getResignTime() {
        return resignTime;
    }

    public User setResignTime(String resignTime) {
        this.resignTime = resignTime;
        return this;
    }

    public int getMainAccountFlag() {
        return mainAccountFlag;
    }

    public User setMainAccountFlag(int mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
        return this;
    }

    /**
     * Returns -1 until a status is set, either through setFaceVerificationStatus or by reading a
     * parcel.
     */
    public int getFaceVerificationStatus() {
        return faceVerificationStatus;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public User setAlipayId(String alipayId) {
        this.alipayId = alipayId;
        return this;
    }

    public void setFaceVerificationStatus(int faceVerificationStatus) {
        this.faceVerificationStatus = faceVerificationStatus;
    }

    public void setFaceVerificationEnabled(boolean faceVerificationEnabled) {
        this.isFaceVerificationEnabled = faceVerificationEnabled;
    }

    public void setFaceVerificationForced(boolean faceVerificationForced) {
        this.isFaceVerificationForced = faceVerificationForced;
    }

    /**
     * Checks the raw fields rather than the getters. A null account means not bound even though
     * getAlipayAccount would report "", while empty strings in both fields still count as bound.
     */
    public boolean isAlipayBound() {
        if (alipayId != null && alipayAccount != null) {
            return true;
        }
        return false;
    }
}
