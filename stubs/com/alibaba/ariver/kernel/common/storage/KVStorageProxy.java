package com.alibaba.ariver.kernel.common.storage;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for the mini-app kernel's key-value storage, grouped by name; the default keeps each group in shared preferences. */
@DefaultImpl("com.alibaba.ariver.kernel.common.storage.KVStorageProxy$Prefs")
public interface KVStorageProxy extends Proxiable {
    void putString(String group, String key, String value);

    /** The stored value, or null. */
    String getString(String group, String key);

    class Prefs implements KVStorageProxy {
        private static android.content.SharedPreferences prefs(String group) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            return context.getSharedPreferences("rv_kv_" + group, Context.MODE_PRIVATE);
        }

        @Override
        public void putString(String group, String key, String value) {
            prefs(group).edit().putString(key, value).apply();
        }

        @Override
        public String getString(String group, String key) {
            return prefs(group).getString(key, null);
        }
    }
}
