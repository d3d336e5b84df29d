package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The answer of sending an SMS code: the security code that goes with it. */
public class CnSnsCode implements Serializable {
    private String securityCode;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
