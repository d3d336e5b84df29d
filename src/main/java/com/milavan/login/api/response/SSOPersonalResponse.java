/*
 * Maps an iv_url string and a PersonalSession under login_info. The session's inherited session,
 * user_info and login_scene fields are read from that nested object.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.login.data.PersonalSession;
import com.milavan.sdk.top.model.ApiModel;

public class SSOPersonalResponse implements ApiModel {
    @JSONField(name = "iv_url")
    public String iv_url;
    @JSONField(name = "login_info")
    public PersonalSession login_info;

    @Override
    public String toString() {
        return "SSOPersonalResponse{" +
                "iv_url='" + iv_url + '\'' +
                ", login_info=" + login_info +
                '}';
    }
}
