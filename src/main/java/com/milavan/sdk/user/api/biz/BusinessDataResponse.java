/*
 * Parses business data into user info as a UserInfoModel, plus "extend_data" and "config_data",
 * which are kept as raw strings and not parsed further here.
 */
package com.milavan.sdk.user.api.biz;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * 业务数据返回
 */
public class BusinessDataResponse implements ApiModel {
    @JSONField(name = "user_info")
    public UserInfoModel user_info;
    @JSONField(name = "extend_data")
    public String extend_data;
    @JSONField(name = "config_data")
    public String config_data;
}
