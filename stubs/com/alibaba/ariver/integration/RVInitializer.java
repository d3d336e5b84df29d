package com.alibaba.ariver.integration;

import android.content.Context;

/**
 * Stand-in for the mini-app container's initializer, which sets up its proxies from the host's
 * manifest; the container engine is not in this build, so only the app context is kept.
 */
public class RVInitializer {
    private static Context appContext;

    /** Sets the container up for the app context (here: keeps it, as setupProxy does). */
    public static void init(Context context) {
        setupProxy(context);
    }

    public static void setupProxy(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static com.alibaba.ariver.kernel.common.RVProxy.Printer printer;

    /** Where the initializer writes what it sets up. */
    public static void setPrinter(com.alibaba.ariver.kernel.common.RVProxy.Printer newPrinter) {
        printer = newPrinter;
    }
}
