/*
 * Swaps the static cache map of android.os.ServiceManager for a HookedHashMap built from the
 * original map and the sServiceManager object, and puts the original back on unSetup. setup finds
 * both hidden static fields by reflection, saves the current map in sCache, then installs the
 * wrapper. unSetup relies on the fields found and the map saved by setup.
 */
package com.alipay.mobile.monitor.ipc.api.impl.plans;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Plan;
import com.alipay.mobile.monitor.ipc.hooked.HookedHashMap;

import java.lang.reflect.Field;
import java.util.Map;

public class PlanA implements Plan {
    private static final String TAG = "IpcMonitor.PlanA";

    /**
     * True only when both fields were found; unSetup does nothing otherwise.
     */
    private boolean inited = false;

    private Field  sServiceManagerField;
    private Field  sCacheField;

    private Map    sCache;

    @Override
    public void setup() {
        try {
            Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
            sServiceManagerField = serviceManagerClazz.getDeclaredField("sServiceManager");
            sServiceManagerField.setAccessible(true);
            sCacheField = serviceManagerClazz.getDeclaredField("sCache");
            sCacheField.setAccessible(true);
            inited = true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            inited = false;
        }

        if (!inited) {
            return;
        }

        try {
            // Read before the swap so unSetup can restore it; a second setup call would save the
            // installed wrapper here instead, and unSetup would then restore only that wrapper.
            sCache = (Map) sCacheField.get(null);
            Object manager = sServiceManagerField.get(null);
            if (manager != null) {
                sCacheField.set(null,
                    new HookedHashMap(sCache, manager));
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "nativeManager is null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    @Override
    public void unSetup() {
        if (!inited) {
            return;
        }

        // Only IllegalAccessException is caught, so other failures from set reach the caller.
        try {
            if (sCache != null) {
                sCacheField.set(null, sCache);
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, "sCache is null");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
