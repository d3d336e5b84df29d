/*
 * Reply to the send-code call: a security_code and a mobile, both kept as strings.
 * GetRegisterInfoRequest sends a parameter with the same security_code name.
 */
package com.milavan.cs.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SendRegisterCodeResponse implements ApiModel{

    @JSONField(name = "security_code")
    public String security_code;

    @JSONField(name = "mobile")
    public String mobile;

    @Override
    public String toString() {
        return "SendRegisterCodeResponse{" +
                "security_code='" + security_code + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
