/*
 * Maps the mobile and alipay_account strings of a response. Either one is null when its key is
 * missing.
 */
package com.milavan.login.api.response.enterprise;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckIvInfoResponse {
    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "alipay_account")
    public String alipay_account;
}
