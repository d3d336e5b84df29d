/*
 * Marked @HBDomain, TestHybrid answers testFun with the fixed success reply {"api":"standard"} and
 * ignores the call's parameters.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

@HBDomain
public class TestHybrid implements IHybrid {

    @HBMethod
    public void testFun(ICNHbridContext icnContext) {
        JSONObject result = new JSONObject();
        result.put("api", "standard");
        icnContext.onSuccessDirect(result.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
