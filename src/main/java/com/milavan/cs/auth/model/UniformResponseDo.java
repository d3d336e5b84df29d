/*
 * Response model whose data payload is kept as a raw fastjson object.
 */
package com.milavan.cs.auth.model;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class UniformResponseDo extends BaseOutDo {

    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }
}
