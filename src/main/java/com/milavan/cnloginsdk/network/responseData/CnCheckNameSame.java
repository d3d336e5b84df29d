package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The names of the personal and the employee account, for comparing them. */
public class CnCheckNameSame implements Serializable {
    private String employeeAccountName;
    private String personalAccountName;

    public String getEmployeeAccountName() {
        return employeeAccountName;
    }

    public void setEmployeeAccountName(String employeeAccountName) {
        this.employeeAccountName = employeeAccountName;
    }

    public String getPersonalAccountName() {
        return personalAccountName;
    }

    public void setPersonalAccountName(String personalAccountName) {
        this.personalAccountName = personalAccountName;
    }
}
