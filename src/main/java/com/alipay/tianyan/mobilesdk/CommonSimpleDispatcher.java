/*
 * Holds one process-wide CommonSimpleDelegate in a static slot and forwards acceptTimeTicksMadly
 * and getBundleByClass to it. The first delegate registered wins: later puts are refused with a
 * warning until the holder removes itself. When the slot is empty, the forwarding calls do nothing
 * or return null. Any Throwable from the delegate is logged and swallowed.
 */
package com.alipay.tianyan.mobilesdk;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class CommonSimpleDispatcher {

    private static final String TAG = "CommonSimple";

    /*package-private*/ static boolean sIsMonitorBackground = true;

    private static TianyanLoggingDelegator.CommonSimpleDelegate sCommonSimpleDelegate;

    /*package-private*/ static boolean putCommonSimpleDelegate(TianyanLoggingDelegator.CommonSimpleDelegate commonSimpleDelegate) {
        if (commonSimpleDelegate == null) {
            return false;
        }

        String delegateClass = commonSimpleDelegate.getClass().getName();
        String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();

        if (sCommonSimpleDelegate == null) {
            sCommonSimpleDelegate = commonSimpleDelegate;
            LoggerFactory.getTraceLogger().info(TAG, processAlias + " process, putCommonSimpleDelegate: " + delegateClass);
            return true;
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, processAlias + " process, putCommonSimpleDelegate, exist: " + delegateClass);
            return false;
        }
    }

    /*package-private*/ static boolean removeCommonSimpleDelegate(TianyanLoggingDelegator.CommonSimpleDelegate commonSimpleDelegate) {
        if (commonSimpleDelegate == null) {
            return false;
        }
        if (sCommonSimpleDelegate == null) {
            return false;
        }

        String delegateClass = commonSimpleDelegate.getClass().getName();
        String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();

        // The check is by reference with ==, so an equal but different instance does not match.
        if (sCommonSimpleDelegate == commonSimpleDelegate) {
            sCommonSimpleDelegate = null;
            LoggerFactory.getTraceLogger().info(TAG, processAlias + " process, removeCommonSimpleDelegate: " + delegateClass);
            return true;
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, processAlias + " process, removeCommonSimpleDelegate, not yours: " + delegateClass);
            return false;
        }
    }

    /*package-private*/ static void acceptTimeTicksMadly() {
        if (sCommonSimpleDelegate == null) {
            return;
        }
        try {
            sCommonSimpleDelegate.acceptTimeTicksMadly();
        } catch (Throwable e) {
            Log.e(TAG, "acceptTimeTicksMadly", e);
        }
    }

    /*package-private*/ static String getBundleByClass(String fullClassName) {
        if (sCommonSimpleDelegate == null) {
            return null;
        }
        try {
            // Returns null both when no delegate is set and when the delegate throws.
            return sCommonSimpleDelegate.getBundleByClass(fullClassName);
        } catch (Throwable e) {
            Log.e(TAG, "getBundleNameByClassName", e);
            return null;
        }
    }
}
