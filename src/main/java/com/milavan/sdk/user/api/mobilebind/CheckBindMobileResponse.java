/*
 * Response model filled by fastjson from the keys rst, biz_success, biz_data and courier_error,
 * with a helper that reads the nested error.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;

public class CheckBindMobileResponse implements ApiModel {
    @JSONField(name = "rst")
    public String rst;
    @JSONField(name = "biz_success")
    public boolean biz_success;
    @JSONField(name = "biz_data")
    public boolean biz_data;
    @JSONField(name = "courier_error")
    public HighLightError courier_error;

    @Override
    public String toString() {
        return "CheckBindMobileResponse{" +
                "rst='" + rst + '\'' +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error +
                '}';
    }

    /**
     * Returns true only when courier_error is present and its isMobileHasBound() also returns
     * true; a missing courier_error gives false rather than a NullPointerException.
     */
    public boolean isExist() {
        return courier_error != null && courier_error.isMobileHasBound();
    }
}
