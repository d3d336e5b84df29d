/*
 * Maps a status reply with status_message, status_code and a data flag. Because data is a boxed
 * Boolean, it is null rather than false when the key is missing, so it must be checked before
 * unboxing.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class ComfirmAuthResponse implements ApiModel {

    @JSONField(name = "status_message")
    public String status_message;
    @JSONField(name = "status_code")
    public String status_code;
    @JSONField(name = "data")
    public Boolean data;


    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", status_message=" + status_message +
                ", status_code=" + status_code +
                ", data=" + data +
                '}';
    }
}
