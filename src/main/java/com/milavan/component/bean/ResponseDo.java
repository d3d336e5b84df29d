/*
 * Response envelope whose payload stays an untyped fastjson JSONObject, reachable through getData
 * or directly through the public field.
 */
package com.milavan.component.bean;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.TraceResponse;

public class ResponseDo extends TraceResponse {

    @Override
    public JSONObject getData() {
        return data;
    }

    public JSONObject data;
}
