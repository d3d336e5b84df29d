/*
 * Groups the session, user info and login scene of one personal login. It is the element type of
 * the success list in CPBatchLoginResponse and the base class of PersonalSession, so changing its
 * JSON keys affects both.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.login.api.LoginSceneDO;
import com.milavan.login.api.SessionDO;
import com.milavan.login.api.UserInfoDO;
import com.milavan.sdk.top.model.ApiModel;

public class PersonalLoginResponse implements ApiModel{


    @JSONField(name = "session")
    public SessionDO sessionDO;

    @JSONField(name = "user_info")
    public UserInfoDO userInfoDO;

    @JSONField(name = "login_scene")
    public LoginSceneDO loginSceneDO;

    @Override
    public String toString() {
        return "PersonalLoginResponse{" +
                ", session=" + sessionDO +
                ", security_code=" + userInfoDO +
                '}';
    }
}
