/*
 * Response model that keeps its data as a raw fastjson JSONObject.
 */
package com.milavan.cs.mall.dx.data;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class MallResponseDo extends BaseOutDo {
    public JSONObject data;
    @Override
    public JSONObject getData() {
        return data;
    }
}
