/*
 * Holds the parsed forced-bind reply. Fastjson fills each field from the JSON key in its
 * annotation, so courier_error_dto is read from "courier_error".
 */
package com.milavan.sdk.user.api.alipay;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * “强制绑定支付宝”结果返回
 */
public class BindAlipayForceResponse implements ApiModel {
    /**
     * A missing key leaves this false, because a primitive boolean cannot be null.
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
