/*
 * Holds a response's JSON payload in data, which getData returns unchanged.
 */
package com.milavan.base.strategy;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class ResponseDo extends BaseOutDo {
    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }
}
