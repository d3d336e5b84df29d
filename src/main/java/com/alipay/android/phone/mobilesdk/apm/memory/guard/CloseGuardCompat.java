/*
 * Reaches the hidden dalvik.system.CloseGuard class by reflection so its static leak reporter can
 * be read, replaced with a proxy and later put back. The static block sets enabled only when both
 * CloseGuard and its Reporter type load, and each public method returns null or false when it is
 * off. Reads and writes first try CloseGuard's static accessor method and fall back to its static
 * field named reporter. newReporter wraps an existing reporter in a CloseGuardReporter proxy that
 * notifies a listener and forwards calls.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.guard;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 兼容 dalvik.system.CloseGuard
 *
 */
public class CloseGuardCompat {

    private static final Class<?> closeGuardClass;
    private static final Class<?> reporterClass;
    private static boolean enabled;

    static {
        Class<?> clazz = null;
        Class<?> reporter = null;
        try {
            clazz = Class.forName("dalvik.system.CloseGuard");
            reporter = Class.forName("dalvik.system.CloseGuard$Reporter");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "CloseGuard class", t);
        }
        // Both types are needed, so if either is missing the whole class stays disabled.
        if (clazz == null || reporter == null) {
            clazz = null;
            reporter = null;
            enabled = false;
        } else {
            enabled = true;
        }

        closeGuardClass = clazz;
        reporterClass = reporter;

        LoggerFactory.getTraceLogger().debug("CloseGuardCompat", "available: " + enabled);
    }

    /**
     * The proxy implements Reporter in CloseGuard's own class loader. When that class reports no
     * loader this returns null, and setReporter then rejects the null.
     */
    public static Object newReporter(Object originalReporter, ClosableLeakListener listener) {
        if (!enabled) {
            return null;
        }

        ClassLoader loader = closeGuardClass.getClassLoader();
        if (loader == null) {
            return null;
        }

        Class<?>[] classes = new Class<?>[]{reporterClass};
        InvocationHandler invocationHandler = new CloseGuardReporter(originalReporter, listener);
        return Proxy.newProxyInstance(loader, classes, invocationHandler);
    }

    /**
     * @return null if fail
     */
    public static Object getReporter() {
        if (!enabled) {
            return null;
        }

        try {
            // The static getReporter() method is tried first; any failure falls through to reading
            // the field directly.
            Method getReporter = closeGuardClass.getMethod("getReporter");
            return getReporter.invoke(null);
        } catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().warn("CloseGuardCompat", "getReporter: " + e);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("CloseGuardCompat", "getReporter", t);
        }

        try {
            Field reporterField = closeGuardClass.getDeclaredField("reporter");
            // Lets reflection read or write the field even if it is not public.
            reporterField.setAccessible(true);
            return reporterField.get(null);
        } catch (NoSuchFieldException e) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "getReporter: " + e);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "getReporter", t);
        }

        return null;
    }

    /**
     * @param reporter can't be null
     * @return true if succeed
     */
    public static boolean setReporter(Object reporter) {
        if (!enabled) {
            return false;
        }
        if (reporter == null) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "reporter is null");
            return false;
        }

        // Below Android Q the setReporter method is tried first. From Q on, the static field is
        // written directly, and it is also the fallback when the method call fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Method setReporter = closeGuardClass.getMethod("setReporter", reporterClass);
                setReporter.invoke(null, reporter);
                return true;
            } catch (NoSuchMethodException e) {
                LoggerFactory.getTraceLogger().warn("CloseGuardCompat", "setReporter: " + e);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("CloseGuardCompat", "setReporter", t);
            }
        }

        try {
            Field reporterField = closeGuardClass.getDeclaredField("reporter");
            reporterField.setAccessible(true);
            reporterField.set(null, reporter);
            return true;
        } catch (NoSuchFieldException e) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "setReporter: " + e);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardCompat", "setReporter", t);
        }

        return false;
    }
}
