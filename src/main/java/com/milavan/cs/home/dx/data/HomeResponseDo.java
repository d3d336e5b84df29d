/*
 * Maps a response whose data is kept as untyped fastjson JSON.
 */
package com.milavan.cs.home.dx.data;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeResponseDo extends BaseOutDo {
    public JSONObject data;
    @Override
    public JSONObject getData() {
        return data;
    }
}
