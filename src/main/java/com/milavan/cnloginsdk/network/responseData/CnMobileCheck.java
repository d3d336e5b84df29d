package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The mobile number to check during an upgrade, plain and masked. */
public class CnMobileCheck implements Serializable {
    private String mobile;
    private String securityMobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }
}
