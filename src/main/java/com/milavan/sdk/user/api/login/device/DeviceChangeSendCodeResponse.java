/*
 * Response model whose two string fields are filled by fastjson from the JSON keys mobile and
 * security_code.
 */
package com.milavan.sdk.user.api.login.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class DeviceChangeSendCodeResponse implements ApiModel {
    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "security_code")
    public String securityCode;
}
