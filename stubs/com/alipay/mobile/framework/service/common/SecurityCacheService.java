package com.alipay.mobile.framework.service.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

/**
 * Stand-in for the framework's security cache: values by owner and key, each in a group and kept
 * for a period (seconds) from its creation time, in the app's private preferences. A host registers
 * it; only the members its callers use.
 */
public class SecurityCacheService {
    private static final String PREFS = "security_cache";

    /** The params of one value to store. */
    public static class SetParams {
        public String owner;
        public String group;
        public String key;
        public String value;
        public long period;
        public String contentType;
    }

    /** Where the value is kept; all values are kept in the app's internal storage here. */
    public static class Config {
        public boolean useInternalStorage;
        public boolean migrateToInternal;
    }

    public void set(SetParams params, Config config) {
        set(params.owner, params.group, params.key, params.value, System.currentTimeMillis(), params.period, params.contentType);
    }

    public void set(String owner, String group, String key, String value, long createTime, long period, String contentType) {
        JSONObject entry = new JSONObject();
        entry.put("group", group);
        entry.put("value", value);
        entry.put("expire", createTime + period * 1000L);
        prefs().edit().putString(owner + '\n' + key, entry.toJSONString()).apply();
    }

    public String getString(String owner, String key) {
        String stored = prefs().getString(owner + '\n' + key, null);
        if (stored == null) {
            return null;
        }
        JSONObject entry = JSONObject.parseObject(stored);
        if (System.currentTimeMillis() > entry.getLongValue("expire")) {
            prefs().edit().remove(owner + '\n' + key).apply();
            return null;
        }
        return entry.getString("value");
    }

    public String getString(String owner, String key, Config config) {
        return getString(owner, key);
    }

    /** Removes the group's values of the owner, of every owner when it is "ALL". */
    public void removeByOwner(String group, String owner) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> stored : prefs().getAll().entrySet()) {
            String name = stored.getKey();
            JSONObject entry = JSONObject.parseObject(String.valueOf(stored.getValue()));
            if ((("ALL".equals(owner)) || name.startsWith(owner + '\n')) && group != null && group.equals(entry.getString("group"))) {
                editor.remove(name);
            }
        }
        editor.apply();
    }

    private SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
