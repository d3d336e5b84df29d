/*
 * Holds the signed-in courier's profile and account flags, filled through setters and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * the same fields in the same order and with the same types, because a Parcel is read back by
 * position, so a new field has to go in at the same spot in both. Several String getters turn null
 * into an empty string, while others return the raw value. updateFaceAuthInfo copies the three
 * face-verification values from a server response in one step.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;

public class User implements Parcelable {

    public static final int ACCOUNT_COMPANY = 0;
    public static final int ACCOUNT_PERSONAL_MAIN = 1;

    public static final int RESIGN_STATUS_NORMAL = 0;
    public static final int RESIGN_STATUS_ING = 1;
    public static final int RESIGN_STATUS_BE_RESIGNED = 2;

    private String cpCode;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 骑手姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 工号
     */
    private String employeeNo;
    /**
     * 骑手职务
     */
    private String duty;
    /**
     * 身份证号码
     */
    private String identityCard;
    /**
     * 快递员所属城市
     */
    private String city;
    /**
     * 公司
     */
    private String company;
    private int companyType;
    /**
     * 该快递员的头像地址
     */
    private String avatarUrl;
    /**
     * openId
     */
    private String openID;

    /**
     * 网点id
     */
    private String workStation;
    /**
     * 支付宝账号
     */
    private String alipayAccount;
    /**
     * 支付宝ID
     */
    private String alipayId;

    /**
     * 设备是否被冻结
     */
    private boolean isDeviceFrozen = false;

    /**
     * 人脸校验功能是否开通
     */
    private boolean isFaceVerificationEnabled;
    /**
     * 是否需要强制人脸校验
     */
    private boolean isFaceVerificationForced;

    /**
     * Starts at -1 both here and in the no-argument constructor; it changes only through
     * setFaceVerificationStatus, updateFaceAuthInfo or reading from a Parcel.
     */
    private int faceVerificationStatus = -1;

    /**
     * 是否开启运单托管功能的标识
     */
    private boolean isOpenDeliverManager;

    /**
     * 是否绑定了托管者标识
     */
    private boolean hasBindDeliverManager;

    /**
     * 是否已授权托管者标识
     */
    private boolean hasAuthorDeliverManager;

    /**
     * 托管方账号
     */
    private String deliverManagerAccount;

    /**
     * 注销状态
     */
    private int resignStatus;

    /**
     * 注销时间
     */
    private String resignTime;

    private String session;

    //主副账号标识
    private int mainAccountFlag;

    /**
     * Re-applies the field defaults, so a new user has isDeviceFrozen false and
     * faceVerificationStatus -1 until something sets them.
     */
    public User() {
        isDeviceFrozen = false;
        faceVerificationStatus = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; if one read moves or changes
     * type, every later value is taken from the wrong bytes.
     */
    protected User(Parcel parcel) {
        cpCode = parcel.readString();
        userId = parcel.readString();
        name = parcel.readString();
        avatarUrl = parcel.readString();
        phone = parcel.readString();
        employeeNo = parcel.readString();
        duty = parcel.readString();
        identityCard = parcel.readString();
        city = parcel.readString();
        company = parcel.readString();
        companyType = parcel.readInt();
        openID = parcel.readString();
        workStation = parcel.readString();
        alipayAccount = parcel.readString();
        alipayId = parcel.readString();
        // Booleans travel as one byte each: they are written as 1 or 0, and any nonzero byte reads
        // back as true.
        isDeviceFrozen = parcel.readByte() != 0;
        isFaceVerificationEnabled = parcel.readByte() != 0;
        isFaceVerificationForced = parcel.readByte() != 0;
        faceVerificationStatus = parcel.readInt();
        resignStatus = parcel.readInt();
        resignTime = parcel.readString();
        session = parcel.readString();
        mainAccountFlag = parcel.readInt();
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is not the declaration order: avatarUrl goes fourth, right after name, and
     * the constructor reads it at that same position. Any field added here must be read at the
     * matching place there.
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
        // companyType is written as an int between two strings, and the constructor reads it with
        // readInt at the same position.
        dest.writeInt(companyType);
        dest.writeString(openID);
        dest.writeString(workStation);
        dest.writeString(alipayAccount);
        dest.writeString(alipayId);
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
     * Android uses this static field to rebuild User objects from a Parcel; createFromParcel hands
     * the parcel to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Returns an empty string instead of null, as most String getters here do; getName, getPhone,
     * getCpCode, getOpenID, getDeliverManagerAccount, getResignTime and getAlipayId return the raw
     * field, so their results may be null.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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
     * Returns this so calls can be chained, as setResignTime, setMainAccountFlag and setAlipayId
     * also do; the other setters return nothing.
     */
    public User setResignStatus(int resignStatus) {
        this.resignStatus = resignStatus;
        return this;
    }

    public String getResignTime() {
        return resignTime;
    }

    public User setResignTime(String quitTime) {
        this.resignTime = quitTime;
        return this;
    }

    public int getMainAccountFlag() {
        return mainAccountFlag;
    }

    public User setMainAccountFlag(int mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
        return this;
    }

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
     * Takes the face-verification state the server reported, so every screen reading this user
     * sees it.
     */
    public void updateFaceAuthInfo(FaceAuthStatusResponse info) {
        // A null response leaves all three face-verification values as they were.
        if (info == null) {
            return;
        }
        // The values go through the setters rather than straight into the fields, so anything
        // later added to those setters also applies to server updates.
        setFaceVerificationEnabled(info.isFaceAuthEnabled);
        setFaceVerificationForced(info.isFaceAuthForced);
        setFaceVerificationStatus(info.faceAuthStatus);
    }

    /**
     * Needs both alipayId and alipayAccount to be non-null, and an empty string still passes.
     * getAlipayAccount cannot replace this test because it turns null into an empty string.
     */
    public boolean isAlipayBound() {
        return alipayId != null && alipayAccount != null;
    }
}
