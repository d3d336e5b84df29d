/*
 * Holds the boolean read from the reply's "data" key.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 更新用户信息
 */
public class UpdateUserInfoResponse {
    @JSONField(name = "data")
    public boolean data;
}
