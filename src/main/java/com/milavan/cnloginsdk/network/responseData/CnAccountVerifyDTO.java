package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The user's identity verification state. */
public class CnAccountVerifyDTO implements Serializable {
    private String certNo;
    private boolean alipayVerify;
    private boolean RPVerify;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public boolean isAlipayVerify() {
        return alipayVerify;
    }

    public void setAlipayVerify(boolean alipayVerify) {
        this.alipayVerify = alipayVerify;
    }

    public boolean isRPVerify() {
        return RPVerify;
    }

    public void setRPVerify(boolean RPVerify) {
        this.RPVerify = RPVerify;
    }
}
