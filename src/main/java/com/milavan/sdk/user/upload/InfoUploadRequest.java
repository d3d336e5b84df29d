/*
 * Builds the request for the "milavan.yima.app.data.upload" call. The constructor records whether
 * the upload was triggered manually, tags the request with a session-type extra map, and snapshots
 * device, app, account and location details into a nested UA object. The page-version map is
 * created empty only when the caller asks for it and stays null otherwise. Static helpers supply
 * the app label, the debuggable flag and the last-known location fields that UA reads while it is
 * initialised.
 */
package com.milavan.sdk.user.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Request body for the "milavan.yima.app.data.upload" call: a device/app descriptor (user_agent)
 * plus an optional page-version map; the server answers with InfoUploadResponse.
 */
public class InfoUploadRequest extends ApiBaseParam<InfoUploadResponse> {
    @HttpParam("manual")
    public Boolean manual = false;//是否手动触发， false 自动， true 手动
    @HttpParam("page_version_map")
    public HashMap<String, String> page_version_map;
    @HttpParam("user_agent")
    public UA user_agent;
    /**
     * Looked up once when the class loads. The location helpers below dereference its context, so
     * the config service has to be registered before this class is first used.
     */
    private static AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");

    public InfoUploadRequest(boolean isManual, boolean hasPageVersionMap) {
        this.manual = isManual;
        makeData(hasPageVersionMap);
    }

    /**
     * Called only from the constructor, so every request carries the same bizSessionType extra and
     * a freshly built UA.
     */
    private void makeData(boolean hasPageVersionMap) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bizSessionType", "type_session_person");
        setExtraMap(map);
        // All UA fields are filled by their initialisers here. The values reflect SDK, device and
        // location state at construction time, and this class never refreshes them later.
        user_agent = new UA();
        if (hasPageVersionMap) {
            // Created empty; when hasPageVersionMap is false the field stays null.
            page_version_map = new HashMap<String, String>();
        }
    }

    /**
     * Each instance reads the SDK singleton, Build constants and the latest location when it is
     * created. An exception from any initialiser other than the ones caught in the helpers
     * propagates out of the InfoUploadRequest constructor.
     */
    public static class UA implements ApiModel {
        @HttpParam("app_debug")
        public String app_debug = isApkDebugable() ? "1" : "0";// app 是否测试版
        @HttpParam("app_name")
        public String app_name = getAppName();//	app 名称
        @HttpParam("app_version")
        public String app_version = CourierSDK.instance().getAppVersion();//	app 版本号
        @HttpParam("client_type")
        public String client_type = "android";//	客户端	android/ios
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();//CP code
        @HttpParam("device_model")
        public String device_model = android.os.Build.MODEL; //机型	iPhone6+
        @HttpParam("device_name")
        public String device_name = android.os.Build.BRAND;//设备厂商	iphone
        @HttpParam("os_version")
        public String os_version = android.os.Build.VERSION.RELEASE;//系统版本
        @HttpParam("package_name")
        public String package_name = CourierSDK.instance().getApplicationContext().getPackageName();//包名
        @HttpParam("sdk_debug")
        public String sdk_debug = "0";//	是否 sdk 测试版
        @HttpParam("utdid")
        public String utdid = Environment.deviceID(((CourierSDK.instance().getApplicationContext())));//	阿里 utdid
        @HttpParam("sdk_version")
        public String sdk_version = CourierSDK.instance().getSdkVersion();
        @HttpParam("sdk_type")
        public String sdk_type = "2rd";
        @HttpParam("app_upload_time")
        public Long app_upload_time = (CourierSDK.instance().isCourierAPP() ? CourierSDK.instance().getServerTimeMillis() : null);
        @HttpParam("gps_open")
        public int gps_open = LocationUtils.isGpsOpen(CourierSDK.instance().getApplicationContext()) ? 1 : 0;// gps 是否打开 0/1
        /**
         * Latitude, longitude, city and city code each fall back to an empty string when no latest
         * location is available.
         */
        @HttpParam("latitude")
        public String latitude = getLatitude();
        @HttpParam("longitude")
        public String longitude = getLongitude();
        @HttpParam("city")
        public String city = getCity();
        @HttpParam("city_code")
        public String city_code = getCityCode();
    }

    /**
     * Returns "" when no latest location exists; otherwise returns the latitude as text, so 30.25
     * becomes "30.25".
     */
    private static String getLatitude() {
        if (LocationUtils.getLatestLocation(configService.context) == null) {
            return "";
        }
        return String.valueOf(LocationUtils.getLatestLocation(configService.context).getLatitude());
    }

    private static String getLongitude() {
        if (LocationUtils.getLatestLocation(configService.context) == null) {
            return "";
        }
        return String.valueOf(LocationUtils.getLatestLocation(configService.context).getLongitude());
    }

    private static String getCity() {
        if (LocationUtils.getLatestLocation(configService.context) == null) {
            return "";
        }
        return LocationUtils.getLatestLocation(configService.context).getCity();
    }

    private static String getCityCode() {
        if (LocationUtils.getLatestLocation(configService.context) == null) {
            return "";
        }
        return LocationUtils.getLatestLocation(configService.context).getCityCode();
    }

    /**
     * app 是否测试版
     *
     * @return boolean   是否是测试版
     */
    public static boolean isApkDebugable() {
        // Tests FLAG_DEBUGGABLE on the host app's ApplicationInfo. Any exception is swallowed and
        // reported as not debuggable, giving app_debug "0".
        try {
            ApplicationInfo info = CourierSDK.instance().getApplicationContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * app 名称
     */
    public static String getAppName() {
        // Returns null when the package manager cannot find the app's own package, and UA.app_name
        // then carries null.
        try {
            Context context = CourierSDK.instance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0).applicationInfo;
            // Resolves the label through its resource id; an app whose label is a literal string,
            // with labelRes 0, has its label read through the package manager instead.
            int stringId = applicationInfo.labelRes;
            return stringId == 0 ? packageManager.getApplicationLabel(applicationInfo).toString()
                    : context.getResources().getString(stringId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Selects the server API that receives these fields.
     */
    @Override
    public String methodName() {
        return "milavan.yima.app.data.upload";
    }

    @Override
    public String toString() {
        return "BindAlipayForceRequest{" +
                "manual='" + manual + '\'' +
                "} " + super.toString();
    }
}
