/*
 * Lets pages store, read and delete JSON objects under string keys in the CacheSdk singleton,
 * which holds the data between calls. All three methods read parameters through JsonUtil. A null,
 * empty or whitespace-only key is rejected with onFail(-1, "key is null"). Otherwise the method
 * calls the cache and answers with a JSON that echoes the key.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cache.CacheSdk;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

@HBDomain
public class CacheHybrid implements IHybrid {
    @HBMethod
    public void saveCache(final ICNHbridContext iCNHbridContext) {
        JSONObject jsonObject = JSON.parseObject(iCNHbridContext.getParams());
        JsonUtil jsonUtil = new JsonUtil(jsonObject);
        String key = jsonUtil.getParamString("key", null);
        // data is read as a JSON object with null as the fallback, and that value is handed to
        // saveCache unchanged.
        JSONObject data = jsonUtil.getParamJsonObject("data", null);
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            CacheSdk.getInstance().saveCache(key, data);
            JSONObject respJson = new JSONObject();
            respJson.put("key", key);
            iCNHbridContext.onSuccessDirect(respJson.toJSONString());
        } else {
            iCNHbridContext.onFail(-1, "key is null");
        }
    }

    @HBMethod
    public void getCache(final ICNHbridContext iCNHbridContext) {
        JSONObject jsonObject = JSON.parseObject(iCNHbridContext.getParams());
        JsonUtil jsonUtil = new JsonUtil(jsonObject);
        String key = jsonUtil.getParamString("key", null);
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            // An unknown key still succeeds; the answer carries whatever getCache returns for it
            // under data.
            JSONObject cacheObject = CacheSdk.getInstance().getCache(key);
            JSONObject respJson = new JSONObject();
            respJson.put("key", key);
            respJson.put("data", cacheObject);
            iCNHbridContext.onSuccessDirect(respJson.toJSONString());
        } else {
            iCNHbridContext.onFail(-1, "key is null");
        }
    }

    @HBMethod
    public void deleteCache(final ICNHbridContext iCNHbridContext) {
        JSONObject jsonObject = JSON.parseObject(iCNHbridContext.getParams());
        JsonUtil jsonUtil = new JsonUtil(jsonObject);
        String key = jsonUtil.getParamString("key", null);
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            // From the page's side, deletion succeeds whenever the key is non-blank; nothing
            // reports whether the key existed.
            CacheSdk.getInstance().clearCache(key);
            JSONObject respJson = new JSONObject();
            respJson.put("key", key);
            iCNHbridContext.onSuccessDirect(respJson.toJSONString());
        } else {
            iCNHbridContext.onFail(-1, "key is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
