/*
 * Request parameter object for the remote method named in methodName, carrying one session code;
 * its result type is OssCredentialResponse.
 */
package com.milavan.sdk.msg.oss;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OssCredentialRequest extends ApiBaseParam<OssCredentialResponse> {

    private String session_code;

    public OssCredentialRequest(String sessionCode) {
        this.session_code = sessionCode;
    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        // The remote method name is sent with the request and selects the server operation.
        return "milavan.guoguo.im.oss.token";
    }
}
