/*
 * Keeps a signed-in user's accounts in one Serializable object: the personal account, the
 * kuaidiAccount wrapper with its success and error fields, and a map of enterprise sessions keyed
 * by String.
 */
package com.milavan.login.data;

import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;

import java.io.Serializable;
import java.util.Map;

public class Session implements Serializable {

    private PersonalSession primaryAccount;
    /**
     * Starts as null and stays null until setKuaidiAccount is called, so readers need a null
     * check.
     */
    private EmployeeLoginResponse.EnterpriseSessionWrap kuaidiAccount = null;
    private Map<String, EnterpriseSession> enterpriseAccounts;

    public PersonalSession getPrimaryAccount() {
        return primaryAccount;
    }

    public void setPrimaryAccount(PersonalSession primaryAccount) {
        this.primaryAccount = primaryAccount;
    }


    public EmployeeLoginResponse.EnterpriseSessionWrap getKuaidiAccount() {
        return kuaidiAccount;
    }

    public void setKuaidiAccount(EmployeeLoginResponse.EnterpriseSessionWrap kuaidiAccount) {
        this.kuaidiAccount = kuaidiAccount;
    }

    public Map<String, EnterpriseSession> getEnterpriseAccounts() {
        return enterpriseAccounts;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it are visible through
     * getEnterpriseAccounts.
     */
    public void setEnterpriseAccounts(Map<String, EnterpriseSession> enterpriseAccounts) {
        this.enterpriseAccounts = enterpriseAccounts;
    }
}
