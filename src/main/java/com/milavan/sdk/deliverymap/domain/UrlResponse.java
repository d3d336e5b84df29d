/*
 * JSON envelope for the URL request: a request id, a success flag and an ActivityUrlsDomain
 * payload under "data".
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class UrlResponse {

    @JSONField(name = "request_id")
    public String requestId;

    @JSONField(name = "is_success")

    public boolean isSuccess;

    public ActivityUrlsDomain data;
}
