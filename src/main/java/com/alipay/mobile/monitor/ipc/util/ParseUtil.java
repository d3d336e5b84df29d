/*
 * Builds an IpcMonitorConfig from a "key:value,key:value" string. parseKeyValues splits the string
 * into a map, then parseConfig walks the config class's non-static fields by reflection and
 * assigns each field whose name appears as a key. Only int, long, boolean and double fields are
 * filled; other fields, and keys with no matching field, are ignored.
 */
package com.alipay.mobile.monitor.ipc.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ParseUtil {

    public static IpcMonitorConfig parseConfig(String config) {
        LoggerFactory.getTraceLogger().debug("IpcMonitor.ParseUtil", "start parse.");
        IpcMonitorConfig ipcMonitorConfig = new IpcMonitorConfig();
        // A null config throws here, outside both try blocks, so the caller gets the exception
        // rather than a default config.
        Map<String, String> configMap = parseKeyValues(config);
        try {
            final Field[] declaredFields = IpcMonitorConfig.class.getDeclaredFields();
            for (Field f : declaredFields) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Class<?> fieldType = f.getType();
                String value = configMap.get(f.getName());
                if (value == null) {
                    continue;
                }
                // Each field is parsed in its own try, so one bad value, such as "abc" for an int
                // field, is logged and leaves that field at its default while later fields are
                // still set.
                try {
                    if (fieldType == int.class) {
                        f.set(ipcMonitorConfig, Integer.parseInt(value));
                    }
                    if (fieldType == long.class) {
                        f.set(ipcMonitorConfig, Long.parseLong(value));
                    }
                    if (fieldType == boolean.class) {
                        // parseBoolean does not throw: anything other than "true", ignoring case,
                        // gives false.
                        f.set(ipcMonitorConfig, Boolean.parseBoolean(value));
                    }
                    if (fieldType == double.class) {
                        f.set(ipcMonitorConfig, Double.parseDouble(value));
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn("IpcMonitor.ParseUtil", e);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("IpcMonitor.ParseUtil", t);
        }
        return ipcMonitorConfig;
    }

    /**
     * 格式为 key1:value1,key2:value2
     * 解析相关字符串分离出key和value.
     */
    private static Map<String, String> parseKeyValues(String value) {
        Map<String, String> map = new HashMap<>();
        String[] kvs = value.split(",");
        String k;
        boolean next;

        for (String kv : kvs) {
            if (!TextUtils.isEmpty(kv)) {
                k = "";
                next = true;
                for (String oneStr : kv.split(":")) {
                    if (TextUtils.isEmpty(oneStr)) {
                        continue;
                    }
                    if (next) {
                        next = false;
                        k = oneStr.trim().replaceAll("[\r\n]", "");
                    } else {
                        map.put(k, oneStr.trim().replaceAll("[\r\n]", ""));
                        break;
                    }
                }
            }
        }
        return map;
    }
}
