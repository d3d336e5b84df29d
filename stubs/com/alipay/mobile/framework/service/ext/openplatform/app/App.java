package com.alipay.mobile.framework.service.ext.openplatform.app;

/** Stand-in for the open platform's app entry as the app center lists it: its icon's URL. */
public abstract class App {
    /** The icon URL for the given size key (null for the default one). */
    public abstract String getIconUrl(String size);
}
