package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the beehive helper that finds a host service by its interface class.
 */
public class MicroServiceUtil {
    public static <T> T getMicroService(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }
}
