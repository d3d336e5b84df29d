/*
 * Top-level JSON envelope for the map data request: a request id, a success flag, and the payload
 * under the "data" key.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapResponse {

    @JSONField(name = "request_id")
    public String requestId;

    @JSONField(name = "is_success")
    public boolean isSuccess;

    public MapResponseData data;
}
