package com.alipay.mobile.monitor.ipc.api.impl.plans;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Plan;
import com.alipay.mobile.monitor.ipc.hooked.HookedServiceFetcherMap;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Wraps each fetcher of android.app.SystemServiceRegistry's SYSTEM_SERVICE_FETCHERS through a
 * HookedServiceFetcherMap, so services fetched later get their binders hooked; unSetup puts the
 * original fetchers back.
 */
public class PlanB implements Plan {
    private static final String TAG = "IpcMonitor.PlanB";

    private HookedServiceFetcherMap hookedMap;

    @Override
    public void setup() {
        try {
            Class<?> registryClazz = Class.forName("android.app.SystemServiceRegistry");
            Field fetchersField = registryClazz.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
            fetchersField.setAccessible(true);
            Map fetchers = (Map) fetchersField.get(null);
            if (fetchers != null) {
                hookedMap = new HookedServiceFetcherMap(fetchers);
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "SYSTEM_SERVICE_FETCHERS is null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    @Override
    public void unSetup() {
        if (hookedMap != null) {
            hookedMap.unhookServerFetcher();
            hookedMap = null;
        }
    }
}
