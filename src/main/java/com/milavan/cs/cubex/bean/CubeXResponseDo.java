/*
 * Response type whose getData override returns the public data JSON object field as is.
 */
package com.milavan.cs.cubex.bean;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class CubeXResponseDo extends BaseOutDo {

    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }
}
