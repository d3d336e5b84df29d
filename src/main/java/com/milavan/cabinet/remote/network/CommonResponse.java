/*
 * Response model for the cabinet message API whose getData returns an empty object instead of
 * null.
 */
package com.milavan.cabinet.remote.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class CommonResponse extends BaseOutDo {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data == null ? new JSONObject() : data;
    }
}
