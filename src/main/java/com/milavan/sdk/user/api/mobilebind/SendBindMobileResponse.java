/*
 * Response model whose single field, securityCode, is filled by fastjson from the JSON key
 * security_code; SendBindMobileCodeRequest and SendChangeMobileRequest both use it as their type
 * argument.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SendBindMobileResponse implements ApiModel {
    @JSONField(name = "security_code")
    public String securityCode;

    @Override
    public String toString() {
        return "SendBindMobileResponse{" +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
