/*
 * Answers the page's canIUse query under the api domain by checking HeManager's registry for a
 * domain and method pair.
 */
package com.milavan.wireless.hybridx.ecology.api.api;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * [JSBridge API命名空间]
 *
 */
@HeDomain(name = "api")
public class HxApi extends CustomApi {
    /**
     * 判断api能力是否存在
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void canIUse(IHybridContext context) {
        // 参数
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String domain = jsonUtil.getParamString("domain", null);
        String api = jsonUtil.getParamString("api", null);
        // A missing or empty input fails fast with its own code: domain is checked first and gives
        // 1001, then api gives 1002.
        if (TextUtils.isEmpty(domain)) {
            _failure(context, "1001", "domain is null");
            return;
        }
        if (TextUtils.isEmpty(api)) {
            _failure(context, "1002", "api is null");
            return;
        }

        // An unknown pair is not an error; the page gets a success whose canIUse flag is false.
        // For example, domain alipay with api pay is true only if that method is registered.
        boolean hasApi = HeManager.getInstance().hasHybridApi(domain, api);
        JsonUtil jsonUtilResult = new JsonUtil();
        jsonUtilResult.addParamBoolean("canIUse", hasApi);
        _success(context, jsonUtilResult.buildParamJSONObject());
    }
}
