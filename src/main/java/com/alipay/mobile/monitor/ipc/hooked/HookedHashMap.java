/*
 * Stands in for a service-manager cache map so that lookups return monitored binders. get falls
 * back to a reflective getService call on the given object when the key is missing, and wraps any
 * binder in HookedBinder unless it already is one. size, put and putAll go to the original map.
 * Other HashMap methods are inherited and see this instance's own entries, which put never fills.
 */
package com.alipay.mobile.monitor.ipc.hooked;

import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HookedHashMap extends HashMap {
    public static final String TAG = "IpcMonitor.HookedHashMap";
    private Map origin;
    private Object iServiceManager;
    private Method getServiceMethod;

    public HookedHashMap(Map map, Object sm) {
        origin = map;
        iServiceManager = sm;
        Class<?> smClz = sm.getClass();
        try {
            // Looked up only on the concrete class. If absent, getServiceMethod stays null and
            // get's invoke throws, which is caught and logged.
            getServiceMethod = smClz.getDeclaredMethod("getService", String.class);
            getServiceMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    @Override
    public int size() {
        return origin.size();
    }

    @Override
    public Object get(Object key) {
        IBinder binder = (IBinder) origin.get(key);
        if (binder == null) {
            try {
                binder = (IBinder) getServiceMethod.invoke(iServiceManager, key);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        if (binder == null) {
            return null;
        }
        if (binder instanceof HookedBinder) {
            return binder;
        }
        // The original map keeps the raw binder, so each such lookup builds a new wrapper and
        // repeats its stub reflection.
        return new HookedBinder(binder);
    }

    @Override
    public Object put(Object key, Object value) {
        return origin.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        origin.putAll(map);
    }
}
