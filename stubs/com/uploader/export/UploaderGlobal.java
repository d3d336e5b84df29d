package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

import com.uploader.portal.UploaderDependencyImpl;

/**
 * Stand-in for the file upload service's global settings: context, the app key of each
 * environment (0 online, 1 pre, 2 daily) and the dependency set.
 */
public class UploaderGlobal {
    private static Context context;
    private static final SparseArray<String> APP_KEYS = new SparseArray<>();
    private static UploaderDependencyImpl dependency;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized void putElement(int env, String appKey) {
        APP_KEYS.put(env, appKey);
    }

    public static synchronized void putDependency(UploaderDependencyImpl d) {
        dependency = d;
    }
}
