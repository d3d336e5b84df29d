package com.alipay.mobile.framework;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the mPaaS framework's bundle context: all bundles share the app's one resource table here.
 */
public class BundleContext {
    private final Context context;

    BundleContext(Context context) {
        this.context = context;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return context.getResources();
    }
}
