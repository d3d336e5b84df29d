package com.milavan.sdk.practical.engine.nativewrapper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native flow engine's page helper (its native library and flow definitions are
 * not in the tree). It keeps the flow's global data for every page of the process; no flow is
 * loaded, so flowToNext has no next page to open.
 */
public class PraticalEngineNativeHelper {

    private static final Map<String, Object> GLOBAL_DATA = new HashMap<>();

    private final Activity activity;

    public PraticalEngineNativeHelper(Activity activity) {
        this.activity = activity;
    }

    public void setGlobalData(String key, Object value) {
        synchronized (GLOBAL_DATA) {
            GLOBAL_DATA.put(key, value);
        }
    }

    public Object getGlobalData(String key) {
        synchronized (GLOBAL_DATA) {
            return GLOBAL_DATA.get(key);
        }
    }

    public void flowToNext() {
    }
}
