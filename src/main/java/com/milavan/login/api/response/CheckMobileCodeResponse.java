/*
 * Maps the iv_token and account_id strings of a response JSON. Either one is null when its key is
 * missing.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckMobileCodeResponse  {
    @JSONField(name = "iv_token")
    public String iv_token;
    @JSONField(name = "account_id")
    public String account_id;


    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", iv_token=" + iv_token +
                ", account_id=" + account_id +
                '}';
    }
}
