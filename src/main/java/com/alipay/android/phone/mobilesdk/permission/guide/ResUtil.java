/*
 * Builds user-facing strings for a permission guide from resources of the bundle named by
 * TabViewUtils, fetched once and cached. getStringWithWildCard reads such a string and fills its
 * format placeholder with the application label, which is looked up once and cached. If no label
 * is found, it falls back to one of two fixed words, chosen by whether the process name contains a
 * fixed package name. isAlipayApp compares the current package name with that same name.
 */
package com.alipay.android.phone.mobilesdk.permission.guide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.permission.utils.TabViewUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ResUtil {
	private static String applicationLabel;
	private static Resources resources;

	private ResUtil() {
	}

	public static String getString2(int resId) {
		return getResources().getString(resId);
	}

	public static Resources getResources() {
		// Double-checked under the class lock, so the bundle lookup runs once and later calls
		// reuse the stored Resources.
		if (resources == null) {
			synchronized (ResUtil.class) {
				if (resources == null) {
					resources = LauncherApplicationAgent
							.getInstance()
							.getBundleContext()
							.getResourcesByBundle(TabViewUtils.getBundleName());
				}
			}
		}
		return resources;
	}

	public static String getApplicationLabel() {
		// An empty cached label counts as unset, so a failed lookup is retried on the next call.
		if (!TextUtils.isEmpty(applicationLabel)) {
			LoggerFactory.getTraceLogger().info(
					"ResUtil",
					"applicationLabelName=" + ResUtil.applicationLabel);
			return applicationLabel;
		}
		try {
			Context context = LoggerFactory.getLogContext()
					.getApplicationContext();
			ApplicationInfo info = context
					.getApplicationInfo();
			applicationLabel = context
					.getResources().getString(info.labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			// Storing "" rather than null lets callers test with TextUtils.isEmpty and take the
			// fallback path.
			applicationLabel = "";
		}
		return applicationLabel;
	}

	public static boolean isAlipayApp() {
		String packageName = getPackageName();
		LoggerFactory.getTraceLogger().info("ResUtil",
				"isAlipayApp, packageName=" + packageName);
		// An empty name, which getPackageName returns when the lookup throws, is treated as a
		// match.
		if (TextUtils.isEmpty(packageName)) {
			return true;
		}
		if ("com.eg.android.AlipayGphone".equals(packageName)) {
			return true;
		}
		return false;
	}

	private static String getPackageName() {
		try {
			Context context = LoggerFactory.getLogContext()
					.getApplicationContext();
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("ResUtil",
					"getPackageName, error=" + e);
		}
		return "";
	}

	public static String getStringWithWildCard(int resId) {
		String string = getString2(resId);
		String applicationLabel2 = getApplicationLabel();
		if (!TextUtils.isEmpty(applicationLabel2)) {
			// The resource string is expected to hold one placeholder; for example, "%s needs
			// access" with label "X" gives "X needs access".
			String target = String.format(string, new Object[] { applicationLabel2 });
			LoggerFactory.getTraceLogger().info("ResUtil",
					"getStringWithWildCard, target=" + target);
			return target;
		}
		// No label available: fall back to a name chosen by the process name
		String processName = LoggerFactory.getProcessInfo().getProcessName();
		LoggerFactory.getTraceLogger().info("ResUtil",
				"getStringWithWildCard, processName=" + processName);
		// A null or empty process name gets the generic word, as does any name lacking the fixed
		// package name.
		if (TextUtils.isEmpty(processName) || !processName.contains("com.eg.android.AlipayGphone")) {
			return String.format(string, new Object[] { "应用" });
		}
		return String.format(string, new Object[] { "支付宝" });
	}
}
