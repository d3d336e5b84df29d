package com.alipay.android.phone.wallet.aompnetwork.request.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/**
 * The network switches of the mini-app network module, read from the container's config service.
 * Each is on unless its config says "no" (a missing config or service leaves it on).
 */
public class ConfigCenter {
    private static boolean isOn(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String value = configService == null ? null : configService.getConfigWithProcessCache(key, null);
        return !"no".equalsIgnoreCase(value);
    }

    /** Whether the app's preloadConfig is fetched before it loads; "no" for all apps, or the app id's own switch. */
    public static boolean enablePrefetch(String appId) {
        return isOn("ta_enablePrefetch") && isOn("ta_enablePrefetch_" + appId);
    }

    /** Whether a response body is decoded with the charset its Content-Type names (else UTF-8). */
    public static boolean enableRequestCharsetHandle() {
        return isOn("ta_enableRequestCharsetHandle");
    }

    /** Whether a mini-app's requests carry the referer built from the app rather than from its page. */
    public static boolean enableAddRefererWithApp() {
        return isOn("ta_enableAddRefererWithApp");
    }

    /** Whether a 301 or 302 answer is followed to its Location. */
    public static boolean enableRequestRedirect() {
        return isOn("ta_enableRequestRedirect");
    }
}
