package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer of a payment app authorization during an account upgrade. */
public class CnAlipayAuthDTO implements Serializable {
    private ArrayList<CnAccountsInfo> accountsInfo;
    private String employeeName;
    private String realName;
    private String status;

    public ArrayList<CnAccountsInfo> getAccountsInfo() {
        return accountsInfo;
    }

    public void setAccountsInfo(ArrayList<CnAccountsInfo> accountsInfo) {
        this.accountsInfo = accountsInfo;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
