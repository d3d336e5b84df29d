/*
 * Response model that fastjson fills from the JSON keys mobile and security_code, the same pair as
 * DeviceChangeSendCodeResponse, with a toString that prints both fields.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SendUnbindingMobileCodeResponse implements ApiModel {
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "security_code")
    public String securityCode;

    @Override
    public String toString() {
        return "SendUnbindingMobileCodeResponse{" +
                "mobile='" + mobile + '\'' +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
