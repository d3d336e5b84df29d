package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for the H5 container's helpers: typed reads from bundles and JSON, the app context,
 * service and provider look-up in the host's container, and running work on or off the main thread.
 */
public class H5Utils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static ScheduledThreadPoolExecutor scheduled;

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isInTinyProcess() {
        String alias = LoggerFactory.getProcessInfo().getProcessAlias();
        return alias != null && alias.startsWith("lite");
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static <T> T getExtServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(name);
    }

    public static <T> T getProvider(String name) {
        return findServiceByInterface(name);
    }

    /**
     * The version of the mini-app framework package ("68687209") the app runs on: the installed
     * version the app provider knows, or "" when there is no provider or no installed package.
     */
    public static String getAppxSDKVersion(String appId) {
        com.alipay.mobile.nebula.provider.H5AppProvider provider = getProvider(com.alipay.mobile.nebula.provider.H5AppProvider.class.getName());
        String version = provider == null ? null : provider.getInstalledVersion("68687209");
        return version == null ? "" : version;
    }

    /**
     * Whether a page at the URL may hide its option menu; the host's list of such URLs is not in
     * this build, so none may.
     */
    public static boolean canHideOptionMenu(String url) {
        return false;
    }

    public static void setProvider(String name, Object provider) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(name, provider);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runNotOnMain(String type, Runnable runnable) {
        WORKER.execute(runnable);
    }

    /** One shared worker pool for every type ("IO", "RPC", "URGENT", ...). */
    public static Executor getExecutor(String type) {
        return WORKER;
    }

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduled == null) {
            scheduled = new ScheduledThreadPoolExecutor(1);
        }
        return scheduled;
    }

    /** Opens the url in the H5 container app ("20000067"). */
    public static void openUrl(String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
    }

    public static String getString(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return "";
        }
        Object value = bundle.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        String value = json.getString(key);
        return value == null ? "" : value;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        String value = json.getString(key);
        return value == null ? defaultValue : value;
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getFloatValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        return json.getBooleanValue(key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0);
    }

    /** The key's long value, or the fallback when absent or not a number. */
    public static long getLong(JSONObject json, String key, long fallback) {
        if (json == null || !json.containsKey(key)) {
            return fallback;
        }
        try {
            return json.getLongValue(key);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || !(json.get(key) instanceof JSONObject)) {
            return defaultValue;
        }
        return json.getJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || !(json.get(key) instanceof JSONArray)) {
            return defaultValue;
        }
        return json.getJSONArray(key);
    }

    public static String getAbsoluteUrlV2(String baseUrl, String url, Bundle params) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null || baseUrl == null || baseUrl.isEmpty()) {
            return url;
        }
        return java.net.URI.create(baseUrl).resolve(url).toString();
    }

    /** The URL without its query and fragment. */
    public static String getCleanUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static boolean isInWifi() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
    }

    /** Whether a start asks for the NebulaX container (the default here). */
    public static boolean isNebulaX(Bundle bundle) {
        return getBoolean(bundle, "isNebulaX", true);
    }

    /** A string from the app's manifest meta-data, or null. */
    public static String getStringValueFromMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (Throwable e) {
            return null;
        }
    }

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The "h5_registerSyncInfo" config as JSON, or null when unset or without a config provider. */
    public static JSONObject getRegisterSyncInfo() {
        com.alipay.mobile.nebula.provider.H5ConfigProvider provider =
                getProvider(com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider == null ? null : parseObject(provider.getConfigWithProcessCache("h5_registerSyncInfo"));
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /** The region the user is in: the country of the device's locale ("CN", "US", ...). */
    public static String getCurrentRegion() {
        return java.util.Locale.getDefault().getCountry();
    }

    /** The hint shown when the app may not write to storage. */
    public static String getNoStorageHint() {
        return "Allow storage access to save files";
    }

    /** Whether the url's path names an image file by its extension. */
    public static boolean isImage(String url) {
        String extension = H5FileUtil.getExtension(url).toLowerCase(java.util.Locale.US);
        return java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp").contains(extension);
    }

    /** Whether the container runs inside the wallet app; this app is not the wallet. */
    public static boolean isInWallet() {
        return false;
    }

    public static boolean isMainProcess() {
        return LoggerFactory.getProcessInfo().isMainProcess();
    }

    /** Starts the app targetAppId from sourceAppId with the params, through the host's app context. */
    public static void startApp(String sourceAppId, String targetAppId, Bundle params) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(sourceAppId, targetAppId, params);
    }

    /** The kind of the active network: "WIFI", the mobile subtype's name, or "NONE" when offline. */
    public static String getNetworkType(Context context) {
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            return info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? info.getTypeName() : info.getSubtypeName();
        } catch (Throwable e) {
            return "NONE";
        }
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        String value = bundle.getString(key);
        return value == null ? defaultValue : value;
    }

    /** The scheme that opens the page at the URL in the app: the app id and the URL, encoded. */
    public static String getShareLoadingScheme(String url, String appId, com.alipay.mobile.h5container.api.H5Page page) {
        return "alipays://platformapi/startapp?appId=" + appId + "&url=" + H5UrlHelper.encode(url);
    }

    /**
     * Whether the URL is the first page opened from a code scan; the scan service (a host) records
     * no opened pages here, so none is.
     */
    public static boolean isFirstMainDocFromScan(String url) {
        return false;
    }

    /**
     * Whether the H5 app may move into the mini-app container; the host's list of such apps is not
     * in this build, so none may.
     */
    public static boolean canTransferH5ToTiny(String appId) {
        return false;
    }

    /** The client's version: the app's version name, "" when it has none. */
    public static String getVersion() {
        try {
            Context context = getContext();
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads the stream to its end and closes it; null when it cannot be read. */
    public static byte[] readBytes(java.io.InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignore) {
                // closing a read stream
            }
        }
    }

    /** The text parsed as a JSON array; null when empty or not an array. */
    public static JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSON.parseArray(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Whether the page's app is a paladin (game engine) app; that engine is not in this build, so none is. */
    public static boolean isPaladinApp(com.alipay.mobile.h5container.api.H5Page page) {
        return false;
    }

    /** Whether page reports carry the network's quality level: on unless config h5_enableGetQosLevel is "no". */
    public static boolean enableGetQosLevel() {
        com.alipay.mobile.nebula.provider.H5ConfigProvider provider =
                getProvider(com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_enableGetQosLevel"));
    }

    /** The user's data-centre level that the gateway routes by; the gateway assigns none here. */
    public static String getLdcLevel() {
        return "";
    }

    /** Whether a page's request goes over the wallet's SPDY link; the link is a host transport, not in this build. */
    public static boolean httpRequestShouldUseSpdy(String appId, com.alipay.mobile.nebulax.integration.base.api.INebulaPage page, String url) {
        return false;
    }

    /** The number in the text, 0 when it is empty or not a number. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Marks a key event of a mini-app's start (the keys name its phase) in the trace log. */
    public static void handleTinyAppKeyEvent(String[] keys, String event) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().info("H5Utils", "tinyAppKeyEvent " + java.util.Arrays.toString(keys) + " " + event);
    }

    /** Marks a step of a mini-app's key path (thread, step) in the trace log. */
    public static void handleTinyAppKeyEvent(String thread, String step) {
        com.alipay.mobile.nebula.util.H5Log.d("TinyAppKeyEvent", thread + ": " + step);
    }

    /** Whether the activity is one of the container's own page activities (the mini-app host screens). */
    public static boolean isNebulaActivity(android.app.Activity activity) {
        return activity != null && activity.getClass().getName().startsWith("com.alipay.mobile.nebulax.integration.mpaas.activity.");
    }

    /** Adds the values to the feedback params ("feedbackParams") kept in the page's start params. */
    public static void setValueToFeedbackParams(Bundle startParams, java.util.Map<String, String> values) {
        if (startParams == null || values == null) {
            return;
        }
        Bundle feedback = startParams.getBundle("feedbackParams");
        if (feedback == null) {
            feedback = new Bundle();
        }
        for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
            feedback.putString(entry.getKey(), entry.getValue());
        }
        startParams.putBundle("feedbackParams", feedback);
    }

    private static final java.util.Map<String, java.util.concurrent.ExecutorService> ORDERED = new java.util.concurrent.ConcurrentHashMap<>();

    /** Runs the task after the tasks given before under the same name, one at a time, off the calling thread. */
    public static void executeOrdered(String name, Runnable task) {
        java.util.concurrent.ExecutorService executor = ORDERED.get(name);
        if (executor == null) {
            java.util.concurrent.ExecutorService created = java.util.concurrent.Executors.newSingleThreadExecutor();
            executor = ORDERED.putIfAbsent(name, created);
            if (executor == null) {
                executor = created;
            } else {
                created.shutdown();
            }
        }
        executor.execute(task);
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
