package com.milavan.wireless.cdss;

/**
 * Whether the app is in the foreground; the sync library only pulls data while it is.
 */
public class AppLifecycle {
    public static void enterForeground() {
        CDSSContext.sAppOnForeground = true;
    }

    public static void enterBackground() {
        CDSSContext.sAppOnForeground = false;
    }
}
