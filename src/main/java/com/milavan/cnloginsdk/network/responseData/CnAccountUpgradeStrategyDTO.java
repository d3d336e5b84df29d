package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** Whether and how the employee account must be upgraded. */
public class CnAccountUpgradeStrategyDTO implements Serializable {
    private String accountId;
    private Boolean bucEmployee;
    private String indentityId;
    private String isNeedUpgrade;
    private String mobile;
    private Boolean verify;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Boolean getBucEmployee() {
        return bucEmployee;
    }

    public void setBucEmployee(Boolean bucEmployee) {
        this.bucEmployee = bucEmployee;
    }

    public String getIndentityId() {
        return indentityId;
    }

    public void setIndentityId(String indentityId) {
        this.indentityId = indentityId;
    }

    public String getIsNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setIsNeedUpgrade(String isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean getVerify() {
        return verify;
    }

    public void setVerify(Boolean verify) {
        this.verify = verify;
    }
}
