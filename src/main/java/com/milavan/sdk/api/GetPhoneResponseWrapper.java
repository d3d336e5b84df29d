/*
 * Envelope of the phone lookup reply: a success flag, a request id, and the data whose mobile_map
 * HttpUtils reads.
 */
package com.milavan.sdk.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPhoneResponseWrapper {

    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "request_id")
    public String requestId;

    public GetPhoneResponse data;

}
