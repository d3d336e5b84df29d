/*
 * Maps the same three keys as ComfirmAuthResponse (status_message, status_code and data) into a
 * separate type. The boxed data flag is null, not false, when the key is absent.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class ScanQRResponse implements ApiModel {

    @JSONField(name = "status_message")
    public String status_message;
    @JSONField(name = "status_code")
    public String status_code;
    @JSONField(name = "data")
    public Boolean data;


    @Override
    public String toString() {
        return "ScanQRResponse{" +
                ", status_message=" + status_message +
                ", status_code=" + status_code +
                ", data=" + data +
                '}';
    }
}
