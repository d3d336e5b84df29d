// Stand-in for the remote-config SDK (its config server is not reachable here): holds no
// downloaded groups, so every lookup answers the caller's default; listeners are kept per group.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfig {
    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, Map<String, String>> mGroups = new ConcurrentHashMap<>();
    private final Map<String, String> mCustom = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> mListeners = new ConcurrentHashMap<>();
    private Context mContext;
    private OConfig mConfig;

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void init(Context context, OConfig config) {
        mContext = context;
        mConfig = config;
    }

    public String getConfig(String group, String key, String defaultValue) {
        Map<String, String> configs = group == null ? null : mGroups.get(group);
        String value = configs == null || key == null ? null : configs.get(key);
        return value != null ? value : defaultValue;
    }

    public Map<String, String> getConfigs(String group) {
        Map<String, String> configs = group == null ? null : mGroups.get(group);
        return configs == null ? null : new HashMap<>(configs);
    }

    public String getCustomConfig(String group, String defaultValue) {
        String value = group == null ? null : mCustom.get(group);
        return value != null ? value : defaultValue;
    }

    public void registerListener(String[] groups, OConfigListener listener, boolean append) {
        if (groups == null || listener == null) {
            return;
        }
        for (String group : groups) {
            List<OConfigListener> list = mListeners.get(group);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(group, list);
            }
            synchronized (list) {
                list.add(listener);
            }
        }
    }

    public void registerListener(String[] groups, OConfigListener listener) {
        registerListener(groups, listener, true);
    }

    public void unregisterListener(String[] groups, OConfigListener listener) {
        if (groups == null) {
            return;
        }
        for (String group : groups) {
            List<OConfigListener> list = mListeners.get(group);
            if (list != null) {
                synchronized (list) {
                    list.remove(listener);
                }
            }
        }
    }

    /** Asks the config server for new groups; there is none here, so nothing changes. */
    public void forceCheckUpdate() {
    }
}
