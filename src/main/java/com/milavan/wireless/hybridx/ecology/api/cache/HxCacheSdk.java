/*
 * Singleton facade between HxCacheApi and an ICacheService provider. Each cache call first passes
 * its own name to checkService and delegates to the injected service only when that returns true.
 * Otherwise getCache returns null and the other two return false.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxCacheSdk extends HxApiSdk {

    private HxCacheSdk() {
        // NO OP
    }

    public static HxCacheSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // injected by HxCacheSdk$$ARouter$$Autowired
    ICacheService iCacheService;

    @Override
    public IProvider getService() {
        // Returns null until the injector has assigned the field.
        return iCacheService;
    }

    @Override
    public String getServiceName() {
        // Yields "ICacheService", the simple name of the interface.
        return ICacheService.class.getSimpleName();
    }

    public JSONObject getCache(String cacheId, String mode) throws HeApiException {
        if (checkService("getCache")) {
            return iCacheService.getCache(cacheId, mode);
        } else {
            return null;
        }
    }

    public boolean saveCache(String cacheId, String mode, JSONObject cacheData) throws HeApiException {
        if (checkService("saveCache")) {
            return iCacheService.saveCache(cacheId, mode, cacheData);
        } else {
            return false;
        }
    }

    public boolean clearCache(String cacheId, String mode) throws HeApiException {
        if (checkService("clearCache")) {
            return iCacheService.clearCache(cacheId, mode);
        } else {
            return false;
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the single instance, on first
     * access from getInstance.
     */
    private static class InstanceHolder {
        static HxCacheSdk INSTANCE = new HxCacheSdk();
    }

}
