/*
 * Keeps one environment record per caller uid in a static map. getInstance(callerUid) creates each
 * record lazily, and callers fill in its public fields. notifyEnvironmentsUpdate marks a uid as
 * the current one and copies its device id, host app id, product id and last known location into
 * the logging context as external parameters. The no-argument getInstance and the car and
 * horizontal mode checks read from that current uid, so they return null or false until
 * notifyEnvironmentsUpdate has been called. canLaunch and canSkipCheck apply fixed allow rules
 * keyed on product id and package name.
 */
package com.alipay.mobile.inside;

import android.location.Location;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * used to contain the app inside related infos
 */
public class AppInsideEnvironments {
	
	private static final String AROME_EXT_LOG_INFO_KEY_DEVICEID = "arome_deviceid";
	
	private static final String AROME_EXT_LOG_INFO_KEY_HOSTAPPID = "arome_hostappid";
	
	private static final String AROME_EXT_LOG_INFO_KEY_PRODUCTID = "arome_productid";

	private static final String AROME_EXT_LOG_INFO_KEY_LBS_LATITUDE = "arome_latitude";
	
	private static final String AROME_EXT_LOG_INFO_KEY_LBS_LONGITUDE = "arome_longitude";
	
	//the map storing all the AppInsideEnvironments object, callerUid -> AppInsideEnvironments
	private static HashMap<String, AppInsideEnvironments> mEnvironmentsHashMap = new HashMap<String, AppInsideEnvironments>();
	
	//the callerUid of the last waiting for updating AppInsideEnvironments 
	private static String sLastCallerUid = null;
	
	public String hostAppId;
	
	public long productId;
	
	public String packageName;
	
	public String deviceId;
	
	public boolean isFastLaunchMode = false;
	
	public int launchWidth = 0;//not set

	public String hardwareName;

	public int hardwareType;

	public Bundle landConfig;

	public static final int LOGIN_MODE_NOT_SHOW_BUTTON = 0;//不显示登录按钮
	public static final int LOGIN_MODE_SHOW_BUTTON_WITH_AVATAR = 1;//显示登录按钮 + （已登录）头像
	public int loginMode; // 0: no login button; 1: login button and avatar

	/**
	 * appId -> bundleId
	 */
	public Map<String, String> appIdToBundleIdMap = new HashMap<>(10);

	/**
	 * get the AppInsideEnvironments instance according to the callerUid
	 */
	public synchronized static AppInsideEnvironments getInstance(String callerUid) {
		// The method is synchronized on the class, so concurrent first calls for the same uid
		// share one record. A null uid is a valid HashMap key and gets its own record.
		AppInsideEnvironments appEnvironment = mEnvironmentsHashMap.get(callerUid);
		if (appEnvironment == null) {
			appEnvironment = new AppInsideEnvironments();
			mEnvironmentsHashMap.put(callerUid, appEnvironment);
		}
		return appEnvironment;
	}
	
	/**
	 * get the AppInsideEnvironments instance of the last callerUid waiting to be set 
	 */
	public static AppInsideEnvironments getInstance() {
		// Before any notifyEnvironmentsUpdate call there is no current uid, so this returns null
		// instead of creating a record.
		if (sLastCallerUid == null) {
			return null;
		}
		return getInstance(sLastCallerUid);
	}
	
	public static void notifyEnvironmentsUpdate(String callerUid) {
		// The uid must be stored before setExtLogInfo runs, because that method reads it to pick
		// the record.
		sLastCallerUid = callerUid;
		setExtLogInfo();
	}
	
	private static void setExtLogInfo() {
		AppInsideEnvironments appEnvironment = mEnvironmentsHashMap.get(sLastCallerUid);
		// When no record exists for the uid, empty strings are written, so the values logged for
		// an earlier uid are replaced.
		LoggerFactory.getLogContext().putBizExternParams(AROME_EXT_LOG_INFO_KEY_DEVICEID, appEnvironment != null ? appEnvironment.deviceId : "");
		LoggerFactory.getLogContext().putBizExternParams(AROME_EXT_LOG_INFO_KEY_HOSTAPPID, appEnvironment != null ? appEnvironment.hostAppId : "");
		// An unset productId is logged as "0", not as an empty string.
		LoggerFactory.getLogContext().putBizExternParams(AROME_EXT_LOG_INFO_KEY_PRODUCTID, appEnvironment != null ? String.valueOf(appEnvironment.productId) : "");
        // Any failure in the provider lookup or the location read is logged and swallowed, so the
        // three id parameters above are still written.
        try {
            H5LastKnowLocationProvider locationProvider = (H5LastKnowLocationProvider) H5Utils
                    .getProvider(H5LastKnowLocationProvider.class.getName());
            Location location = locationProvider.getLocation();
            if (location != null) {
                LoggerFactory.getLogContext().putBizExternParams(
                        AROME_EXT_LOG_INFO_KEY_LBS_LATITUDE, String.valueOf(location.getLatitude()));
                LoggerFactory.getLogContext().putBizExternParams(
                        AROME_EXT_LOG_INFO_KEY_LBS_LONGITUDE, String.valueOf(location.getLongitude()));
            }
        } catch (Throwable e) {
            RVLogger.e("setExtLogInfo getlbs", e);
        }
	}


    /**
     * 是否车机模式（hardwareType == 1）
     */
	public static boolean isAppInsideCarMode() {
		return getInstance() != null && getInstance().hardwareType == 1;
	}

	/**
	 * 是否横屏模式（hardwareType == 1001 或 landConfig 中 enable 为 true）
	 */
	public static boolean isAppInsideHorizonMode() {
		if(getInstance() == null){
			return false;
		}
		// Hardware type 1001 takes precedence, so a landConfig with enable set to false still
		// gives true in that case.
		if(getInstance().hardwareType == 1001){
			return true;
		}
		if(getInstance().landConfig != null){
			return BundleUtils.getBoolean(getInstance().landConfig, "enable", false);
		}
		return false;
	}

	/**
	 * whether the given product and package may launch
	 */
	public static boolean canLaunch(Long productId, String packageName) {
		// productId is unboxed for this comparison, so callers must pass a non-null value.
		if (4805859L == productId) {
			// Only these three package names pass, and only under this one product id. Any other
			// product id returns false.
			if ("com.alibaba.ailabs.genie.webapps".equals(packageName)) {
				return true;
			} else if ("com.alipay.alipaywallet".equals(packageName)) {
				return true;
			} else if ("com.alibaba.hardware.app".equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * whether the given product and package may skip the check
	 */
	public static boolean canSkipCheck(Long productId, String packageName) {
		// Only one of the three packages allowed by canLaunch may skip the check.
		if (4805859L == productId) {
			if ("com.alibaba.ailabs.genie.webapps".equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
