/*
 * Reads a public static String field from a package's generated BuildConfig class by reflection.
 * If the class or field cannot be read, it returns the caller's default. getVersionFromBuildConfig
 * uses this to read VERSION_NAME.
 */
package com.alipay.mobile.common.logging.util.crash;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;

/**
 * Util to retrieve BuildConfig value
 */
public class BuildConfigUtil {

	/**
	 * Set by the first successful load and reused by every later call, even one that passes a
	 * different packageName.
	 */
	private static Class buildConfigClass;
	
	private static String getBuildConfigValue(String packageName, String key, String defVal) {
		String retVal = defVal;
		
		try {
			if (buildConfigClass == null) {
				buildConfigClass = BuildConfigUtil.class.getClassLoader().loadClass(packageName+".BuildConfig");
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn("BuildConfigUtil", "load BuildConfig fail");
		}
		
		if (buildConfigClass != null) {
			try {
				Field field = buildConfigClass.getField(key);
				// Reads a static field by passing null; a value that is not a String throws
				// ClassCastException, which is caught below and leaves defVal.
				retVal = (String)field.get(null);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("BuildConfigUtil",
						"get field fail: " + key);
			}
		}
		
		return retVal;
	}
	
	public static String getVersionFromBuildConfig(String packageName, String defVal) {
	    return getBuildConfigValue(packageName, "VERSION_NAME", defVal);
	}
}
