/*
 * Captures config reads into a 50-slot ring buffer of parallel key and value arrays through a
 * listener registered once with ConfigRegisterService. A single counter numbers every write:
 * getCurrentPtr returns it, and getResultMap turns two counter values back into the slots written
 * between them. The diagnosis modules call activateIfNeed first, then read pointers and results.
 */
package com.alipay.mobile.tianyanadapter.monitor.config;

import android.support.v4.util.ArrayMap;

import com.alipay.mobile.base.config.ConfigRegisterService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class MonitorTaskManager {

    private static MonitorTaskManager instance = null;

    private static final int DEFAULT_CONFIG_CACHE_NUM = 50;

    /**
     * Guards one-time listener registration; it is reset when the register service is missing so a
     * later call can retry.
     */
    private AtomicBoolean activated = new AtomicBoolean(false);

    private final String[] configKeys = new String[DEFAULT_CONFIG_CACHE_NUM];
    private final String[] configValues = new String[DEFAULT_CONFIG_CACHE_NUM];

    private final AtomicInteger writeIndex = new AtomicInteger(0);

    public static MonitorTaskManager get() {
        if (instance == null) {
            synchronized (MonitorTaskManager.class) {
                if (instance == null) {
                    instance = new MonitorTaskManager();
                }
            }
        }

        return instance;
    }

    public final void activateIfNeed() {
        // compareAndSet lets only the first caller past this point.
        if (!activated.compareAndSet(false, true)) {
            return;
        }

        ConfigRegisterService registerService = (ConfigRegisterService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigRegisterService.class.getName());

        if (registerService == null) {
            activated.set(false);
            return;
        }

        registerService.setConfigGetListener(new ConfigService.ConfigGetListener() {
            @Override
            public void getConfig(String key, String value, String md5) {
                try {
                    // Each read gets its own sequence number, and its slot is that number mod 50;
                    // for example, write 123 lands in slot 23. Once the counter passes
                    // Integer.MAX_VALUE the remainder is negative, the array store throws and the
                    // catch below logs it.
                    final int index = writeIndex.getAndIncrement() % DEFAULT_CONFIG_CACHE_NUM;
                    configKeys[index] = key;
                    configValues[index] = value;
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("MonitorTaskManager", "getConfig, unhandled error.", e);
                }
            }
        });
    }

    public Map<String, String> getResultMap(int prevPtr, int curPtr) {
        // A negative start or an empty or reversed range yields null.
        if (prevPtr < 0 || curPtr <= prevPtr) {
            return null;
        }

        final int DIFF_NUM = curPtr - prevPtr;

        try {
            // With 50 or more writes since prevPtr every slot has been overwritten, so all
            // non-null slots are returned in slot order.
            if (DIFF_NUM >= DEFAULT_CONFIG_CACHE_NUM) {
                final int LEN = DEFAULT_CONFIG_CACHE_NUM;
                ArrayMap<String, String> result = new ArrayMap<>(LEN);
                for (int i = 0; i < DEFAULT_CONFIG_CACHE_NUM; i++) {
                    putIfNotNull(result, configKeys[i], configValues[i]);
                }

                return result;
            }

            // Because the difference is between 1 and 49 here, t1 and t2 always differ. For
            // example, prev 12 and cur 17 read slots 12 through 17.
            final int t1 = prevPtr % DEFAULT_CONFIG_CACHE_NUM;
            final int t2 = curPtr % DEFAULT_CONFIG_CACHE_NUM;

            if (t1 < t2) {
                final int LEN = t2 - t1;
                ArrayMap<String, String> result = new ArrayMap<>(LEN);
                for (int i = t1; i <= t2; i++) {
                    putIfNotNull(result, configKeys[i], configValues[i]);
                }

                return result;
            }

            // the range wraps around the end of the ring buffer
            final int LEN = t2 + DEFAULT_CONFIG_CACHE_NUM - t1 + 1;
            ArrayMap<String, String> result = new ArrayMap<>(LEN);
            // For example, prev 45 and cur 53 give t1 45 and t2 3, so i runs 45..53 and reads
            // slots 45-49 and then 0-3.
            for (int i = t1; i <= t2 + DEFAULT_CONFIG_CACHE_NUM; i++) {
                putIfNotNull(result, configKeys[i % 50], configValues[i % 50]);
            }

            return result;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MonitorTaskManager", "getResultMap, unhandled error.", e);
            return null;
        }
    }

    /**
     * Equals the number of config reads captured so far.
     */
    public final int getCurrentPtr() {
        return writeIndex.get();
    }

    /**
     * Skips slots never written; a key seen in several slots keeps the value from the slot visited
     * last.
     */
    private void putIfNotNull(Map<String, String> result, String key, String value) {
        if (key == null || value == null) {
            return;
        }

        result.put(key, value);
    }
}
