package com.alipay.mobile.common.androidannotations;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the framework helper that finds a host service by its interface class in the
 * service container.
 */
public class MicroServiceUtil {
    public static <T> T getServiceByInterface(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }

    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(clazz.getName());
    }
}
