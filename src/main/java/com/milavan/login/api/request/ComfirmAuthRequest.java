/*
 * Sends the confirmcabinetqrcode call with an optional to_token. Like CancelAuthRequest, it takes
 * session_code from the current primary account rather than from the caller.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.litesuits.http.request.param.HttpParam;

/**
 * 确认授权
 */
public class ComfirmAuthRequest extends BaseRequest<Boolean> {

    @HttpParam("session_code")
    private String session_code;

    @HttpParam("to_token")
    private String to_token = null;

    /**
     * The no-token form sends to_token as null.
     */
    public ComfirmAuthRequest() { initSession(); }

    public ComfirmAuthRequest(String token) {
        this.to_token = token;
        initSession();
    }

    /**
     * Stops at the first missing link, so session_code stays null when there is no session, no
     * primary account or no sessionDO.
     */
    private void initSession() {
        Session session = LoginManager.instance().getSession();
        if (session != null && session.getPrimaryAccount() != null && session.getPrimaryAccount().sessionDO != null) {
            session_code = session.getPrimaryAccount().sessionDO.session_code;
        }
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.session.confirmcabinetqrcode";
    }
}
