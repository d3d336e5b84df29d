/*
 * Answers questions about the running app and device: whether the app is debuggable, its package
 * name and version from the PackageManager, and whether the getprop value for ro.yunos.model is
 * non-empty, caching that value after the first read. It also holds one static Context that
 * callers set and read.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtil {

	private static final String SYS_PROP_YUNOS_MODEL = "ro.yunos.model";
	private static final String TAG = "AppUtil";

	private static String sYunOSModelName;

	public static boolean isDebugMode() {
		if (ApplicationUtil.getApplication() == null) {
			return false;
		}
		// The flag is read from the Application that ApplicationUtil.getApplication picks, so with
		// no Application registered the method returns false.
		if ((ApplicationUtil.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			return true;
		}
		return false;
	}

	public static String getPackageName(Context context) {
		String packageName = context.getPackageName();
		LogUtil.i(TAG, "getPackageName, packageName: " + packageName);
		return packageName;
	}
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 means the package lookup failed, so callers must not treat it as a real version.
			return -1;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isAliyunOsSystem() {
		// Only a null cache runs the shell command. A failed read leaves the cache null, so the
		// next call tries again, while an empty line is cached and keeps returning false.
		if (sYunOSModelName == null) {
			try {
				Process p=Runtime.getRuntime().exec("getprop "+SYS_PROP_YUNOS_MODEL);
				InputStream is = p.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				sYunOSModelName =br.readLine();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return !TextUtils.isEmpty(sYunOSModelName);
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		AppUtil.context = context;
	}

	private static Context context;
}
