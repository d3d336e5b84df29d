/*
 * Calls static methods of CrashAnalyzer by class name through ReflectUtil, so this code holds no
 * compile-time reference to that class. Each call gives the parameter types in a Class array and
 * the arguments in an Object array in the same order. Any Throwable, such as the class not being
 * found, is logged as a warning and not rethrown.
 */
package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ReflectUtil;

/**
 * Reflective wrapper around CrashAnalyzer
 */
public class CrashAnalyzerWrapper {

	/**
	 * The Class array names the parameter types used to look up the method, and must line up with
	 * the argument array below.
	 */
	public static void analyzeNativeCrash(Context context, String crashFilePath) {
		try {
            ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                    "analyzeNativeCrash", new Class[] { Context.class, String.class }, null, new Object[] { context, crashFilePath });
		} catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", e);
		}
	}
	
	/**
	 * The three Strings all share one type, so swapping version, processName or crashFilePath
	 * would still match the method; their order has to be kept by hand.
	 */
	public static void analyzeJavaCrash(Context context, String version, String processName, String crashFilePath) {
		try {
            ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                    "analyzeJavaCrash", new Class[] { Context.class, String.class, String.class, String.class },
                    null, new Object[] { context, version, processName, crashFilePath });
		} catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", e);
		}
	}
	
	/**
	 * Passes null for both the types and the arguments, because the target takes no parameters.
	 */
	public static void markNebulaXEnable() {
		try {
            ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                    "markNebulaXEnable", null, null, null);
		} catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", e);
		}
	}
	
	/**
	 * The result is cast to String. Null comes back on any failure, including a result that is not
	 * a String, so callers must handle null.
	 */
	public static String getNebulaXCrashInfo(Context context) {
		try {
			return (String)ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                    "getNebulaXCrashInfo", new Class[] { Context.class }, null, new Object[] { context });
		} catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", e);
			return null;
		}
	}
}
