/*
 * Exposes three hybrid calls that read configuration through HxOrangeSdk. Each call reads string
 * params from the context with null as the fallback, calls the SDK, and wraps the result in a
 * one-key JSON object for _success. A HeApiException from the SDK's service check goes to
 * handleHeApiException instead. When the check returns false, the SDK gives back null, so the
 * reply is a success carrying a null value rather than an error.
 */
package com.milavan.wireless.hybridx.ecology.api.orange;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.Map;

/**
 * Orange config service api, supporting hybridX query config items
 */
@HeDomain(name = "orange")
public class HxOrangeApi extends CustomApi {
    @HeMethod
    public void getConfig(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        // namespace can be null
        String namespace = json.getParamString("namespace", null);
        // A missing key or defValue becomes null and is forwarded unchanged.
        String key = json.getParamString("key", null);
        String defValue = json.getParamString("defValue", null);

        try {
            // defValue is handed to the service, so any fallback to it is decided there and not
            // here.
            String config = HxOrangeSdk.getInstance().getConfig(namespace, key, defValue);
            JsonUtil outputJson = new JsonUtil();
            outputJson.addParamString("config", config);
            _success(context, outputJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getConfigs(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String namespace = json.getParamString("namespace", null);
        try {
            Map<String, String> configs = HxOrangeSdk.getInstance().getConfigs(namespace);
            JsonUtil outputJson = new JsonUtil();
            // The raw cast lets the Map<String, String> be passed to addParamJsonObject. A null
            // map from the SDK is not checked before this call.
            outputJson.addParamJsonObject("configs", (Map) configs);
            _success(context, outputJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }

    }

    @HeMethod
    public void getCustomConfig(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String namespace = json.getParamString("namespace", null);
        // namespace and defValue are forwarded in that order to getCustomConfig.
        String defValue = json.getParamString("defValue", null);

        try {
            String config = HxOrangeSdk.getInstance().getCustomConfig(namespace, defValue);
            JsonUtil outputJson = new JsonUtil();
            // The single string result is returned under the key "configs", not "config" as
            // getConfig uses, so callers must read it there.
            outputJson.addParamString("configs", config);
            _success(context, outputJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
