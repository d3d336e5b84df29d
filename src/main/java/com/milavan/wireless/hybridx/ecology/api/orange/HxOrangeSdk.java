/*
 * Process-wide gateway to the ARouter-provided IOrangeService. Each lookup first calls the
 * inherited checkService with its own method name. It forwards to the service only when that
 * returns true and otherwise returns null. The checked HeApiException can only come from that
 * check.
 */
package com.milavan.wireless.hybridx.ecology.api.orange;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.Map;

public class HxOrangeSdk extends HxApiSdk {

    /**
     * ARouter fills this field from the route path. getService returns it unchanged, so it is null
     * until injection has run.
     */
    @Autowired(name = "/hx_orange/orange")
    IOrangeService iOrangeService;

    public static HxOrangeSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxOrangeSdk() {
    }

    private static class InstanceHolder {
        /**
         * Created once, on the first getInstance call, when the JVM loads this holder class.
         */
        static HxOrangeSdk INSTANCE = new HxOrangeSdk();
    }

    @Override
    public IProvider getService() {
        return iOrangeService;
    }

    @Override
    public String getServiceName() {
        return IOrangeService.class.getSimpleName();
    }

    /**
     * Query a config item value
     *
     * @param key      ready-to-query config item key
     * @param defValue default value passed to the service
     */
    public String getConfig(String namespace, String key, String defValue) throws HeApiException {
        if (checkService("getConfig")) {
            return iOrangeService.getConfig(namespace, key, defValue);
        }
        // A null here means the check did not pass; it is not a config value.
        return null;
    }

    public Map<String, String> getConfigs(String namespace) throws HeApiException {
        if (checkService("getConfigs")) {
            // The whole map for the namespace is returned as the service gives it.
            return iOrangeService.getConfigs(namespace);
        }
        return null;
    }

    public String getCustomConfig(String namespace, String defValue) throws HeApiException {
        if (checkService("getCustomConfig")) {
            // The arguments are passed by position, so namespace and defValue land in the
            // service's groupName and key parameters.
            return iOrangeService.getCustomConfig(namespace, defValue);
        }
        return null;
    }


}
