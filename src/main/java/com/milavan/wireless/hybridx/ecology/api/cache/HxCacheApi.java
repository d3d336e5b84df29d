/*
 * Exposes a "cache" domain to hybrid callers. Each @HeMethod reads cacheId, mode and, for saves,
 * cacheData from the call's params, then forwards them to the HxCacheSdk singleton. It answers
 * through _success with a one-key JSON result. A HeApiException from the SDK is routed to
 * handleHeApiException instead of a success reply. No parameter is checked here, so a missing key
 * reaches the SDK as null.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "cache")
public class HxCacheApi extends CustomApi {

    @HeMethod
    public void saveCache(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String cacheId = paramJson.getParamString("cacheId", null);
        JSONObject cacheData = paramJson.getParamJsonObject("cacheData", null);
        String mode = paramJson.getParamString("mode", null);
        try {
            // A false here may mean the SDK's service check failed, not only that the save failed,
            // so the caller still gets a normal reply of {"success": false}.
            boolean success = HxCacheSdk.getInstance().saveCache(cacheId, mode, cacheData);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void getCache(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String cacheId = paramJson.getParamString("cacheId", null);
        String mode = paramJson.getParamString("mode", null);
        try {
            JSONObject cache = HxCacheSdk.getInstance().getCache(cacheId, mode);
            JsonUtil resultJson = new JsonUtil();
            // When the SDK returns null, for instance after a failed service check, cacheData is
            // added as null; JsonUtil decides how a null object is written.
            resultJson.addParamJsonObject("cacheData", cache);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void clearCache(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String cacheId = paramJson.getParamString("cacheId", null);
        String mode = paramJson.getParamString("mode", null);
        try {
            // As with saveCache, a failed service check reads as {"success": false} rather than as
            // an error.
            boolean success = HxCacheSdk.getInstance().clearCache(cacheId, mode);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

}
