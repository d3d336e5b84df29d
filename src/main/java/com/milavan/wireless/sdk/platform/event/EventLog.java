/*
 * Thin logcat wrapper controlled by the package-private isOpen flag, which starts true and is set
 * through EventCenter.enableLogger. The one-argument methods use the class's simple name as the
 * tag, and nothing is written while the flag is false.
 */
package com.milavan.wireless.sdk.platform.event;

import android.util.Log;

public class EventLog {
	
	private static final String TAG = EventLog.class.getSimpleName();
	
	static boolean isOpen = true;
	
	public static void i(String message) {
		i(TAG, message);
	}
	
	public static void d(String message) {
		d(TAG, message);
	}
	
	public static void w(String message) {
		w(TAG, message);
	}
	
	public static void e(String message) {
		e(TAG, message);
	}
	
	public static void i(String tag, String message) {
		if (isOpen) {
			Log.i(tag, message);
		}
	}
	
	public static void d(String tag, String message) {
		if (isOpen) {
			Log.d(tag, message);
		}
	}
	
	public static void w(String tag, String message) {
		if (isOpen) {
			Log.w(tag, message);
		}
	}
	
	public static void e(String tag, String message) {
		if (isOpen) {
			Log.e(tag, message);
		}
	}
}
