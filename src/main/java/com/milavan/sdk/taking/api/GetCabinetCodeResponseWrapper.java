/*
 * Outer envelope of the cabinet code reply: request status fields plus the inner
 * GetCabinetCodeResponse in data. Here statusCode is a String, unlike the int in the inner
 * payload.
 */
package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCabinetCodeResponseWrapper {
    /**
     * 请求是否成功
     */
    @JSONField(name = "is_success")
    public boolean isSuccess;

    /**
     * 接口状态码
     */
    @JSONField(name = "status_code")
    public String statusCode;

    /**
     * 接口状态描述
     */
    @JSONField(name = "status_message")
    public String statusMessage;

    @JSONField(name = "request_id")
    public String requestId;

    /**
     * Has no JSONField, so fastjson matches it by its own name, data.
     */
    public GetCabinetCodeResponse data;
}
