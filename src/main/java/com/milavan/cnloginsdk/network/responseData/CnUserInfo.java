package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The user's profile. */
public class CnUserInfo implements Serializable {
    private String avatarUrl;
    private Boolean canModifyNick;
    private String certNo;
    private String city;
    private Long cnAccountId;
    private CnAccountPaymentDTO cnAccountPaymentDTO;
    private CnAccountVerifyDTO cnAccountVerifyDTO;
    private String companyName;
    private Integer gender;
    private String loginId;
    private String mobile;
    private String name;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Boolean getCanModifyNick() {
        return canModifyNick;
    }

    public void setCanModifyNick(Boolean canModifyNick) {
        this.canModifyNick = canModifyNick;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCnAccountId() {
        return cnAccountId;
    }

    public void setCnAccountId(Long cnAccountId) {
        this.cnAccountId = cnAccountId;
    }

    public CnAccountPaymentDTO getCnAccountPaymentDTO() {
        return cnAccountPaymentDTO;
    }

    public void setCnAccountPaymentDTO(CnAccountPaymentDTO cnAccountPaymentDTO) {
        this.cnAccountPaymentDTO = cnAccountPaymentDTO;
    }

    public CnAccountVerifyDTO getCnAccountVerifyDTO() {
        return cnAccountVerifyDTO;
    }

    public void setCnAccountVerifyDTO(CnAccountVerifyDTO cnAccountVerifyDTO) {
        this.cnAccountVerifyDTO = cnAccountVerifyDTO;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
