package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;
import java.util.Map;

/** The login session: account and employee ids, session id, refresh token, and extra values such as their expiry times. */
public class CnLoginInfo implements Serializable {
    private Long cnAccountId;
    private Long employeeId;
    private Map<String, Object> ext;
    private String refreshToken;
    private String sessionId;

    public Long getCnAccountId() {
        return cnAccountId;
    }

    public void setCnAccountId(Long cnAccountId) {
        this.cnAccountId = cnAccountId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
