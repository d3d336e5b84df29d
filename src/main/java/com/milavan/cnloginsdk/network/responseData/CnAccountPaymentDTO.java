package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The payment account bound to the user. */
public class CnAccountPaymentDTO implements Serializable {
    private String alipayAccount;
    private String alipayId;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }
}
