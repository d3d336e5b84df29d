/*
 * Holds the reply to binding an Alipay account by auth code. fastjson fills the public fields from
 * the biz_success, biz_data and courier_error keys of the response JSON, and toString prints all
 * three for logs.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.sdk.top.model.ApiModel;

public class BindAlipayResponse implements ApiModel {
    @JSONField(name = "biz_success")
    public boolean biz_success;

    @JSONField(name = "biz_data")
    public UserInfoDO biz_data;

    @JSONField(name = "courier_error")
    public HighLightError courier_error_dto;


    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error_dto +
                '}';
    }
}
