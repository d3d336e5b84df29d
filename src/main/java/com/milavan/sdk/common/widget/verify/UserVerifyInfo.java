/*
 * Holds four string fields that fastjson maps to and from snake_case JSON keys through their
 * JSONField names.
 */
package com.milavan.sdk.common.widget.verify;

import com.alibaba.fastjson.annotation.JSONField;

public class UserVerifyInfo {
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "cp_url")
    public String cpURL;
    @JSONField(name = "postman_id")
    public String postmanId;
    @JSONField(name = "display_info")
    public String displayInfo;



}
