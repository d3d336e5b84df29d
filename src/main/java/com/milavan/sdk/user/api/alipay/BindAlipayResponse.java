/*
 * Holds the parsed bind reply, using the same three JSON keys as the forced-bind reply: a success
 * flag, the user data, and an error object read from "courier_error".
 */
package com.milavan.sdk.user.api.alipay;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * “绑定支付宝”结果返回
 */
public class BindAlipayResponse implements ApiModel {
    /**
     * This stays false when the key is absent, because the field is a primitive.
     */
    @JSONField(name = "biz_success")
    public boolean biz_success;
    @JSONField(name = "biz_data")
    public UserInfoModel biz_data;
    @JSONField(name = "courier_error")
    public HighLightError courier_error_dto;

    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error_dto +
                "}";
    }
}
