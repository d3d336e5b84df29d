/*
 * Prepares a call that checks a scanned QR code, with a Boolean reply. The session code is taken
 * from the current LoginManager session rather than from the caller.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.litesuits.http.request.param.HttpParam;

/**
 * 安全认证 检测
 */
public class ScanQRCheckRequest extends BaseRequest<Boolean> {

    @HttpParam("session_code")
    private String session_code;

    @HttpParam("to_token")
    private String to_token = null;

    public ScanQRCheckRequest() {
        initSession();
    }

    /**
     * Copies the primary account's session_code only when the session, its primary account and
     * that account's sessionDO are all non-null; otherwise session_code stays null.
     */
    private void initSession() {
        Session session = LoginManager.instance().getSession();
        if (session!=null&&session.getPrimaryAccount() != null && session.getPrimaryAccount().sessionDO != null) {
            session_code = session.getPrimaryAccount().sessionDO.session_code;
        }
    }

    public ScanQRCheckRequest(String to_token) {
        this.to_token = to_token;
        initSession();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.session.scancabinetqrcode";
    }
}
