/*
 * Reads and writes boolean marker extras on an Intent that record how an activity start was made.
 * Every accessor first calls fixClassloader so the extras unparcel with the application class
 * loader, and if that fails the flag is neither read nor written. The setters log any Throwable
 * and swallow it. The readers that catch fall back to a default chosen per flag.
 */
package com.alipay.mobile.framework.app.ui;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class TransitionHelper {
	public static final String START_WITH_ACTIVITY_CONTEXT = "__fw_start_with_activity_context";
	public static final String FROM_MICROAPP_STARTACTIVITY = "__fw_from_microapp_startactivity";
	public static final String START_EXTERNAL_ACTIVITY = "__fw_start_external_activity";
	public static final String TRANSITION_DETERMINED = "__fw_transition_determined";

	/**
	 * 标记start activity来源于一个 activity context
	 */
	public static void setStartWithActivityContext(Intent intent, boolean fromMicroApp) {
		try {
			if (intent != null) {
				if (fixClassloader(intent)) {
					intent.putExtra(START_WITH_ACTIVITY_CONTEXT, true);

					// Only the first caller's fromMicroApp value is kept; later calls leave an
					// existing value alone.
					if (!intent.hasExtra(FROM_MICROAPP_STARTACTIVITY)) {
						intent.putExtra(FROM_MICROAPP_STARTACTIVITY, fromMicroApp);
					}
				}
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "set flag", e);
		}
	}

	/**
	 * Unlike the other readers this one has no catch, so a Throwable from fixClassloader or from
	 * the read reaches the caller.
	 */
	public static boolean isFromMicroAppStartActivity(Intent intent) {
		boolean result = false;
		if (intent != null) {
			if (fixClassloader(intent)) {
				result = intent.getBooleanExtra(FROM_MICROAPP_STARTACTIVITY, false);
			}
		}
		return result;
	}

	/**
	 * 如果 activity 是由一个 activity context 启动而来，那么返回true
	 */
	public static boolean isStartWithActivityContext(Intent intent) {
		boolean result = false;
		try {
			if(intent != null) {
				if (fixClassloader(intent)) {
					result = intent.getBooleanExtra(START_WITH_ACTIVITY_CONTEXT, false);
				}
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "get flag", e);
		}

		return result;
	}

	/**
	 * 标记start 外部 activity，此内部activity不执行处理
	 */
	public static void setStartExternalActivity(Intent intent) {
		try {
			if (intent != null) {
				if (fixClassloader(intent)) {
					intent.putExtra(START_EXTERNAL_ACTIVITY, true);
				}
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "set start external", e);
		}
	}

	/**
	 * 启动的是否外部 activity
	 */
	public static boolean isStartExternalActivity(Intent intent) {
		// The result depends on the case: a null intent gives false, a failed class loader fix
		// leaves the initial true, and any Throwable also gives true.
		boolean result = true;
		try {
			if(intent != null) {
				if (fixClassloader(intent)) {
					result = intent.getBooleanExtra(START_EXTERNAL_ACTIVITY, false);
				}
			} else {
				result = false;
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "get start external", e);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 设置已经determined 标记
	 */
	public static void setTransitionDetermined(Intent intent) {
		try {
			if (intent != null) {
				if (fixClassloader(intent)) {
					intent.putExtra(TRANSITION_DETERMINED, true);
				}
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "set determined", e);
		}
	}

	/**
	 * 判断是否已经被 determined
	 */
	public static boolean isTransitionDetermined(Intent intent) {
		boolean result = false;
		try {
			if(intent != null) {
				if (fixClassloader(intent)) {
					result = intent.getBooleanExtra(TRANSITION_DETERMINED, false);
				}
			}
		} catch (Throwable e) {
			TraceLogger.e("TransitionHelper", "is determined", e);
			// Any Throwable reports the flag as set, whereas a failed class loader fix leaves it
			// reported as false.
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns true when there is nothing to fix, meaning there are no extras or a class loader is
	 * already set. Otherwise it installs the application context's class loader and returns false
	 * only when unparcelling throws BadParcelableException.
	 */
	public static boolean fixClassloader(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return true;
		}
		if (extras.getClassLoader() != null) {
			return true;
		}
		ClassLoader classLoader = ContextHolder.getContext().getClassLoader();
		extras.setClassLoader(classLoader);
        try {
			// forces the extras to unparcel, so a bad parcelable shows up here
			extras.isEmpty();

			// The loader is also set on the intent itself, since the probe above ran on the bundle
			// returned by getExtras.
			intent.setExtrasClassLoader(classLoader);
			return true;
		} catch (BadParcelableException e) {
			TraceLogger.e("TransitionHelper", "fail fix classloader: " + classLoader, e);
			return false;
		}
	}
}
