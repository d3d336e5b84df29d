package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The enterprise an employee account belongs to. */
public class CnAccountEnterpriseInfoDTO implements Serializable {
    private String cpCode;

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }
}
