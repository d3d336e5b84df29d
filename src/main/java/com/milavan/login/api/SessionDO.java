/*
 * Holds the session_code and refresh_token from a login reply. These are the same two values
 * LoginByRefreshTokenRequest takes, and CancelAuthRequest reads session_code from here.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SessionDO implements ApiModel {

    @JSONField(name = "session_code")
    public String session_code;
    @JSONField(name = "refresh_token")
    public String refresh_token;
}
