/*
 * Describes one remote call that sends a session code, using OssCredentialResponse as its result
 * type and a fixed remote method name.
 */
package com.milavan.sdk.im.oss;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * A new request already holds its session code; the setter replaces it before the request is sent.
 */
public class OssCredentialRequest extends ApiBaseParam<OssCredentialResponse> {

    private String session_code;

    public OssCredentialRequest(String session_code) {
        this.session_code = session_code;
    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.oss.token";
    }
}
