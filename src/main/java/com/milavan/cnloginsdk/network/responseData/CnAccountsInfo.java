package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** One account offered for an upgrade, and whether it is the chosen one. */
public class CnAccountsInfo implements Serializable {
    private String accountId;
    private String alipayAccount;
    private String mobile;
    private Boolean seleted;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean getSeleted() {
        return seleted;
    }

    public void setSeleted(Boolean seleted) {
        this.seleted = seleted;
    }
}
