/*
 * Gathers device and app details for the SDK from its application context. Package information and
 * a screen-metrics string are computed once and cached in static fields, while the device
 * identifier, user agent JSON and SDK level are fetched on each call. The private constructor
 * prevents instances, so every member is used statically.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.api.login.UserAgentModel;
import com.litesuits.http.data.Json;
import com.ta.utdid2.device.UTDevice;

public final class Environment {
	private static String imei;
	private static String sDeviceId; 
	private static PackageInfo packageInfo;
	private Environment() {
	}
	/**
	 * Keeps ASCII letters, digits and the characters . _ - /, turns spaces into underscores and
	 * drops everything else, so "Ab c#1" becomes "Ab_c1".
	 */
	private static String escapeSource(String source){
		StringBuilder sb = new StringBuilder();
		char[] vs = source.toCharArray();
		for (char v : vs) {
			if(v>='a' && v<='z'){
				sb.append(v);
			}else if (v>='A' && v<='Z') {
				sb.append(v);
			}else if(v>='0' && v<='9'){
				sb.append(v);
			}else if (v=='.' || v=='_' || v=='-' || v=='/') {
				sb.append(v);
			}else if (v==' ') {
				sb.append('_');
			}
		}
		return sb.toString();
	}
	private static PackageInfo pkgInfo() {
		// The result is cached only once the lookup succeeds; if the package is not found the
		// field stays null and the lookup runs again on the next call.
		if (packageInfo == null) {
			try {
				Context context = CourierSDK.instance().getApplicationContext();
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packageInfo;
	}
	private static String screenInfo;
	public static String screenInfo() {
		// Built once as query-string text such as
		// "screenwidth=1080&screenheight=1920&screendensity=3.0" and reused on later calls.
		if (TextUtils.isEmpty(screenInfo)) {
			DisplayMetrics metrics = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics();
			screenInfo = "screenwidth=" + metrics.widthPixels
					+ "&screenheight=" + metrics.heightPixels
					+ "&screendensity=" + metrics.density;
		}
		return screenInfo;
	}
	public static boolean isDebug() {
		return false;
	}

	public static  String deviceID(Context context) {
		// Delegates to UTDevice.getUtdid on every call; nothing is cached here.
		return UTDevice.getUtdid(context);
	}

	public static String getUserAgent(Context context) {
		UserAgentModel userAgentModel = new UserAgentModel(context);
		// A new UserAgentModel is built from the context on each call and serialized to JSON.
		return Json.get().toJson(userAgentModel);
	}

	/**
	 * 设备的 android sdk 版本
     */
	public static int getDeviceSDK() {
		return Build.VERSION.SDK_INT;
	}

}
