package com.milavan.wireless.sdk.dplatform.delivery;

/**
 * The delivery user as the login answer carries it.
 */
public class UserPO {

    public String id;
    public String code;
    public String realName;
    public String nickname;
    public String gender;
    public String signature;
    public String idcard;
    public String birthday;
    public String duty;
    public int scanRole;
    public String isAir;
    public String companyId;
    public String companyCode;
    public String companyCategoryCode;
    public String companyName;
    public String departmentId;
    public String departmentCode;
    public String departmentName;
    public String provinceId;
    public String province;
    public String cityId;
    public String city;
    public String districtId;
    public String district;
    public String homeAddress;
    public String description;
    public String mobile;
    public String mobileValiated;
    public String avatar;
    public String deviceStatus;
    public String realNameStatus;
    public String token;
    public long expireAt;
}
