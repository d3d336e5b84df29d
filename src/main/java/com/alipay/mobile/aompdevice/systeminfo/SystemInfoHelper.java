/*
 * Collects device, screen, storage, battery, locale and app details into one JSON object for the
 * H5 container. buildSystemInfo is the entry point: it takes display metrics from the given
 * activity or the application context, converts pixel measures to dp by dividing by the density,
 * and fills each key through the private helpers. Window height starts as screen height minus
 * status and title bars. It is replaced by the full screen height on fullscreen or
 * transparent-title pages and reduced by the tab bar on sub-tab pages. Battery level is cached in
 * static fields that a receiver registered on first use keeps updated.
 */
package com.alipay.mobile.aompdevice.systeminfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.textsize.TextSizeService;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.IPCMainProcessService;
import com.alipay.mobile.nebulaappproxy.ipc.IPCMainProcessServiceImpl;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.mpaas.project.aar.convert.converter.ConvertResouceUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * description: 获取系统信息工具类
 */
public final class SystemInfoHelper {
    private static String TAG = "SystemInfoProvider";
    /**
     * The instance holds no state; every method and field here is static, so the singleton only
     * serves as a receiver for callers.
     */
    private static SystemInfoHelper instance;

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls still share one
     * object.
     */
    public static synchronized SystemInfoHelper getInstance() {
        if (instance == null) {
            instance = new SystemInfoHelper();
        }
        return instance;
    }

    /**
     * Any throwable during collection is logged and yields null rather than a partially filled
     * object.
     */
    public static JSONObject buildSystemInfo(Activity topActivity, Bundle params) {
        try {
            DisplayMetrics displayMetrics = null;
            if(topActivity!=null){
                displayMetrics = topActivity.getResources().getDisplayMetrics();
            }else{
                displayMetrics =LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDisplayMetrics();
            }

            int width = 0;
            float pixelRatio = 0.0f;
            if (displayMetrics != null){
                pixelRatio = displayMetrics.density;
                // Width is in dp: 1080 px at density 3.0 gives 360. With no metrics, the width and
                // ratio stay 0.
                width = Math.round(displayMetrics.widthPixels / pixelRatio);
            }

            // The launcher's top activity is looked up only after metrics were read, so metrics
            // still come from the application context in this case.
            if(topActivity==null){
                topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
            }
            H5Log.e(TAG,"topActivity = "+ topActivity.toString());

            JSONObject resultInfo = new JSONObject();
            resultInfo.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            resultInfo.put("pixelRatio", Float.valueOf(pixelRatio));
            resultInfo.put("windowWidth", Integer.valueOf(width));

            // Must run after pixelRatio is known, since every pixel measure in the height
            // calculation is divided by it.
            int height = computeWindowHeight(topActivity,pixelRatio,params,displayMetrics);
            H5Log.e(TAG,"height = "+ height);

            resultInfo.put("windowHeight", Integer.valueOf(height));
            resultInfo.put("performance", getPerformanceLevel2());
            if (displayMetrics != null) {
                resultInfo.put("screenWidth", Integer.valueOf(displayMetrics.widthPixels));
                // screenWidth and screenHeight stay in pixels, unlike windowWidth and
                // windowHeight, which are in dp.
                resultInfo.put("screenHeight", Integer.valueOf(getRealScreenHeight(topActivity,displayMetrics)));
            }
            resultInfo.put("system", Build.VERSION.RELEASE);
            resultInfo.put("platform", "Android");
            resultInfo.put("apiLevel", Integer.valueOf(Build.VERSION.SDK_INT));
            H5Utils.getContext();
            resultInfo.put("storage", getStorageSize());
            resultInfo.put("currentBattery", getBatteryPercentage() + "%");
            resultInfo.put("brand", Build.BRAND);
            resultInfo.put("transparentTitle", Boolean.valueOf(isTransparentTitle(params)));
            // Both bar heights are in dp; the title bar is rounded to an int, while the status bar
            // stays a float.
            resultInfo.put("titleBarHeight", Integer.valueOf(getTitleBarHeight(pixelRatio)));
            resultInfo.put("statusBarHeight", Float.valueOf(getStatusBarHeight(pixelRatio)));
            putAppInfo(resultInfo);
            return resultInfo;
        } catch (Throwable e) {
            H5Log.e(TAG, "getSystemInfo...", e);
            return null;
        }
    }

    /**
     * Converts the title-bar dimension to rounded dp. With density 0 the resource is not read, and
     * rounding 0/0 (NaN) gives 0.
     */
    private static int getTitleBarHeight(float density) {
        float dimension = 0.0f;
        if (density > 0.0f) dimension= H5Environment.getContext().getResources().getDimension(R.dimen.h5_title_height);
        int titleHeight = Math.round(dimension / density);
        return titleHeight;
    }

    /**
     * Uses the launcher's current top activity, not the one passed to buildSystemInfo. It reports
     * 0 when there is no activity or the density is not positive.
     */
    private static float getStatusBarHeight(float density){
        float statusBarHeight = 0;
        Rect frame = new Rect();
        Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if(null != activity && density > 0){
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int topPoint = frame.top;
            // A visible frame top of 0 or less falls back to the system status_bar_height
            // dimension; 72 px at density 3.0 then gives 24.0 dp.
            if (topPoint <= 0) {
                topPoint = (int) getStatusBarHeightPx(activity);
            }
            statusBarHeight = topPoint / density;
        }
        return statusBarHeight;
    }

    private static int computeWindowHeight(Activity activity,float density,Bundle params,DisplayMetrics displayMetrics){
        //标题+statusbar高,px
        int otherHeight = getTitleAndStatusBarHeight(activity);
        // Example: a 2200 px screen with 216 px of bars at density 3.0 gives round(1984 / 3.0) =
        // 661 dp, which resolveWindowHeight may then override.
        H5Log.e(TAG,"otherHeight = "+ otherHeight);
        //刨除otherHeight后的高度--dp
        int height = 0;
        if(displayMetrics!=null){
            height = Math.round((getScreenHeight(displayMetrics,activity) - otherHeight) / density);
        }
        //最终的高度，各项加减
        height = resolveWindowHeight(activity,height,params,displayMetrics,density);
        return height;
    }

    /**
     * 调整windowHeight
     * 1.顶部是否是全屏：全屏情况下height为全屏高度，可能包含statusbar在内
     * 2.底部是否是tabbar&是否是子tab
     */
    private static int resolveWindowHeight(Activity activity,int height,Bundle params,DisplayMetrics displayMetrics,float density){
        // Fullscreen or a transparent title discards the computed value and uses the whole screen
        // height in dp, since the content then extends under the bars.
        boolean fullScreen = H5Utils.getBoolean(params, "fullscreen", false);
        boolean transparentTitle = isTransparentTitle(params);
        if (fullScreen || transparentTitle) {
            if(displayMetrics!=null) {
                height = Math.round(getScreenHeight(displayMetrics,activity) / density);
            }else{
                height = 0;
            }
        }
        String enableTabBar = H5Utils.getString(params, "enableTabBar");
        String fragmentType = params.getString("fragmentType");
        // Only pages with enableTabBar "YES" and fragment type "subtab" lose the bottom tab
        // height. The float result is cast, so 661 minus 48.5 truncates to 612.
        boolean subTab = TextUtils.equals("YES", enableTabBar) && TextUtils.equals(fragmentType, "subtab");
        if (subTab) {
            height = (int) (height - H5Environment.getContext().getResources().getDimension(R.dimen.h5_bottom_height_tab) / density);
        }
        H5Log.d(TAG,"fullScreen:" + fullScreen
                    +",transparentTitle:"+transparentTitle
                    +",enableTabBar:"+enableTabBar
                    +",fragmentType"+fragmentType);

        return height;
    }

    /**
     * Only "auto", "always" and "custom" count as transparent; any other value, a missing key or a
     * null bundle gives false.
     */
    private static boolean isTransparentTitle(Bundle params) {
        if (params == null) {
            return false;
        }
        String transparentTitle = H5Utils.getString(params, "transparentTitle");
        return TextUtils.equals(transparentTitle, "auto") || TextUtils.equals(transparentTitle, "always")||TextUtils.equals(transparentTitle, "custom");
    }

    /**
     * Maps the monitor's device level to "low", "middle" or "high"; any other level, including
     * null, reports "unknown".
     */
    private static String getPerformanceLevel2() {
        DevicePerformanceToolset.LEVEL level = MonitorFactory.getMonitorContext().getDevicePerformanceToolset().getPerformanceLevel(H5Utils.getContext());
        String performanceLevelText = "unknown";
        if (level == DevicePerformanceToolset.LEVEL.LOW) {
            performanceLevelText = "low";
        } else if (level == DevicePerformanceToolset.LEVEL.MIDDLE) {
            performanceLevelText = "middle";
        } else if (level == DevicePerformanceToolset.LEVEL.HIGH) {
            performanceLevelText = "high";
        }
        return performanceLevelText;
    }

    /**
     * Returns pixels: the visible frame top, or the system status bar height when that top is
     * exactly 0, plus the title bar dimension.
     */
    private static int getTitleAndStatusBarHeight(Activity activity){
        try {
            int statusBarHeight = 0;
            float toBarHeight = 0.0f;
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int topPoint = frame.top;
            if (topPoint == 0) {
                topPoint = (int) getStatusBarHeightPx(activity);
            }
            statusBarHeight = topPoint;
            toBarHeight =  activity.getResources().getDimension(R.dimen.h5_title_height);
            return (int)toBarHeight + statusBarHeight;
        }catch (Throwable throwable){
            H5Log.e(TAG,"getTitleAndStatusBarHeight...e="+throwable);
            // On any failure, such as a null activity, the fallback is 73 times the pixel size
            // H5DimensionUtil gives for 1 dp.
            return H5DimensionUtil.dip2px(H5Utils.getContext(),1.0f) * 73;
        }
    }

    /**
     * Defaults to the metrics height in pixels and keeps it when there is no activity or config
     * provider, or when ta_height_adaptation is "false". A missing or any other value turns the
     * adaptation on.
     */
    private static int getScreenHeight(DisplayMetrics displayMetrics,Activity activity) {
        int height = displayMetrics.heightPixels;
        if(activity==null){
            return height;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return height;
        }
        String configValue = configProvider.getConfig("ta_height_adaptation");
        if (TextUtils.equals("false", configValue)) {
            return height;
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) activity.getSystemService("window");
        // From API 17 the real display height is used, minus the navigation bar when it is shown:
        // 2400 − 126 = 2274 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            if (!isNavigationBarShown(activity)) {
                height = realDisplayMetrics.heightPixels;
            } else {
                height = realDisplayMetrics.heightPixels - getNavigationBarHeight(activity);
            }
        }
        return height;
    }


    /**
     * 获取状态栏高度
     */
    private static float getStatusBarHeightPx(Context context) {
        // Reads the framework's status_bar_height dimension in pixels. It returns 0 for a null
        // context or when the identifier is not found.
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int resourceId = ConvertResouceUtils.getIdentifier(res, "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return (float) context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static String getStorageSize() {
        // check API version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The long-returning StatFs getters below need API 18, so older devices report an
            // empty string.
            return "";
        }

        try {
            // Get the Data directory info
            File internalDataDir = Environment.getDataDirectory();
            // Get the StatsFs object of the path
            StatFs internalDataStats = new StatFs(internalDataDir.getPath());
            // blockSize * blockCount, is the total size
            long blockSize = internalDataStats.getBlockSizeLong();
            long availableBlocks = internalDataStats.getBlockCountLong();
            // This is the total capacity of the data partition (block size × block count), not
            // free space. Any failure is logged and gives an empty string.
            long totalSize = blockSize * availableBlocks;
            // Format size
            String size = formatStorageSize(totalSize);
            return size;
        } catch (Throwable e) {
            H5Log.e(TAG, "getInternalMemorySize...", e);
        }
        return "";
    }

    /**
     * 电池电量
     */
    private static boolean batteryReceiverRegistered = false;
    /**
     * Starts at 0, and stays 0 until a battery value is read from the sticky intent or a
     * broadcast.
     */
    private static int batteryLevel = 0;
    private static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Integer percentage from level and scale: level 130 on scale 255 gives 13000 / 255 =
            // 50.
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                batteryLevel = (level * 100) / scale;
                H5Log.d(TAG, "ACTION_BATTERY_CHANGED..." + batteryLevel);
            }
        }
    };

    /**
     * After the first successful registration, calls only return the cached value, which the
     * receiver keeps current for as long as it stays registered.
     */
    private static int getBatteryPercentage() {
        if (batteryReceiverRegistered) {
            return batteryLevel;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            // registerReceiver returns the current sticky battery intent, which seeds the value
            // immediately instead of waiting for the next broadcast.
            Intent batteryIntent = H5Utils.getContext().registerReceiver(batteryReceiver, filter);
            // The flag is set before the intent is read, so if reading fails, later calls do not
            // register again and return the cached value.
            batteryReceiverRegistered = true;
            if ("android.intent.action.BATTERY_CHANGED".equals(batteryIntent.getAction())) {
                int level = batteryIntent.getIntExtra("level", 0);
                int scale = batteryIntent.getIntExtra("scale", 100);
                batteryLevel = (level * 100) / scale;
            }
        } catch (Exception e) {
            H5Log.e("getCurrentBatteryPercentage...e="+e);
        }

        return batteryLevel;
    }

    /**
     * version and app fall back to empty strings when no H5EnvProvider is registered.
     */
    private static void putAppInfo(JSONObject resultInfo){
        LocaleHelper localeHelper = LocaleHelper.getInstance();
        String localeName = localeHelper.getAlipayLocaleDes();
        resultInfo.put("language", localeName);
        resultInfo.put("fontSizeSetting", Float.valueOf(getFontSizeSetting2()));

        String strAppVersion = "";
        String strApp = "";

        H5EnvProvider service = (H5EnvProvider)H5Utils.getProvider(H5EnvProvider.class.getName());
        if (service != null) {
            strAppVersion = service.getProductVersion();
            strApp = service.getProductName();
        }
        resultInfo.put("version", strAppVersion);
        resultInfo.put("app", strApp);
    }

    private static boolean isNavigationBarShown(Activity activity) {
        //判断是否存在 NavigationBar
        if (!hasSoftNavigationBar(activity)) {
            // Without a soft navigation bar, nothing is subtracted from the screen height.
            return false;
        }
        //android4.2以下不支持导航栏隐藏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        boolean isNavigationBarShown = false;
        // For the four vendors the device property recognizes, a vendor-specific system setting
        // decides; an unset setting reads as 0, which means the bar is shown. Other devices
        // inspect the decor view instead.
        if (LoggerFactory.getDeviceProperty().isHuaweiDevice()) {
            isNavigationBarShown = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) == 0;
        } else if (LoggerFactory.getDeviceProperty().isXiaomiDevice()) {
            isNavigationBarShown = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
        } else if (LoggerFactory.getDeviceProperty().isVivoDevice()){
            isNavigationBarShown= Settings.Global.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) == 0;
        } else if (LoggerFactory.getDeviceProperty().isOppoDevice()){
            isNavigationBarShown=Settings.Secure.getInt(activity.getContentResolver(),"manual_hide_navigationbar",0) == 0;
        }else {
            isNavigationBarShown = hasNavigationBarView(activity);
        }
        H5Log.d(TAG, "navigationBar isShown:" + isNavigationBarShown);
        return isNavigationBarShown;
    }

    /**
     * Scans only the decor view's direct children for one whose resource entry name is
     * navigationBarBackground. Any exception, such as an id with no resource entry, ends the scan
     * with false.
     */
    private static boolean hasNavigationBarView(Activity activity) {
        try {
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            if (viewGroup == null) {
                return false;
            }
            boolean hasNavigate = false;
            for (int i = 0 ; i < viewGroup.getChildCount(); i++) {
                int id = viewGroup.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    String resName = activity.getResources().getResourceEntryName(id);
                    if ("navigationBarBackground".equals(resName)) {
                        return true;
                    }
                }
            }
            return hasNavigate;
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
        return false;
    }

    /**
     * The framework's config_showNavigationBar true decides at once. Otherwise the
     * qemu.hw.mainkeys system property is read by reflection: "0" means a bar, and "1", any other
     * value or a failure means none.
     */
    private static boolean hasSoftNavigationBar(Context activity) {
        boolean isNavigatorBarShow = false;

        final Resources resources = activity.getResources();
        int id = ConvertResouceUtils.getIdentifier(resources, "config_showNavigationBar", "bool", "android");
        if (id > 0) {
            isNavigatorBarShow = resources.getBoolean(id);
        }
        if (isNavigatorBarShow) {
            return true;
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                isNavigatorBarShow = false;
            } else if ("0".equals(navBarOverride)) {
                isNavigatorBarShow = true;
            }
        } catch (Exception e) {
        }
        return isNavigatorBarShow;
    }


    /**
     * 获取底部虚拟按键高度
     */
    private static int getNavigationBarHeight(Context context) {
        // Returns the framework navigation_bar_height in pixels whether or not the bar is visible;
        // callers check visibility first.
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int resourceId = ConvertResouceUtils.getIdentifier(res, "navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Returns pixels: the larger of the app metrics height and the display's real height (plain
     * metrics below API 17).
     */
    private static int getRealScreenHeight(Activity mainActivity,DisplayMetrics displayMetrics){
        WindowManager mWindowManager = (WindowManager) mainActivity.getSystemService("window");
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        }else{
            display.getMetrics(realDisplayMetrics);
        }
        H5Log.d(TAG,"realMetrics height: "+displayMetrics.heightPixels+"，Metrics height: "+realDisplayMetrics.heightPixels);
        if(displayMetrics.heightPixels>realDisplayMetrics.heightPixels){
            return displayMetrics.heightPixels;
        }
        return realDisplayMetrics.heightPixels;
    }

    /**
     * Same scaling as ByteSizeFormatter: 64,000,000,000 bytes steps down three times to 64 and
     * prints "64.00 GB". The index limit stops at PB, so larger values stay in PB.
     */
    private static String formatStorageSize(long storageSize) {
        String[] units = new String[]{" B", " KB", " MB", " GB", " TB", " PB"};
        float quantity = (float) storageSize;
        int unitIdx = 0;
        while (quantity > 900 && unitIdx < units.length - 1) {
            quantity /= 1000;
            ++unitIdx;
        }

        String formatString = null;
        if (quantity < 1 || quantity < 10 || quantity < 100) {
            formatString = "%.2f";
        } else {
            formatString = "%.0f";
        }

        return String.format(formatString, quantity) + units[unitIdx];
    }

    /**
     * Returns the user's font size as the transformed size of a 16 base; it falls back to 16 when
     * the IPC call fails or no TextSizeService is found.
     */
    private static float getFontSizeSetting2() {
        // In a lite process the text size service lives in the main process, so the value is
        // fetched over IPC.
        if (LiteProcessApi.isLiteProcess()) {
            try {
                return getMultiProcessService().getFontSizeSetting();
            } catch (Exception e) {
                H5Log.d(TAG, "getFontSizeSetting.e=" + e);
            }
        } else {
            TextSizeService textSizeService = (TextSizeService) H5Utils.findServiceByInterface(TextSizeService.class.getName());
            if (textSizeService != null) {
                return textSizeService.transformSize(16.0f);
            }
        }
        return 16.0f;
    }

    /**
     * 多进程时调用
     */
    private static IPCMainProcessService getMultiProcessService() {
        // In a lite process, returns an IPC proxy from the event handler service. Outside one,
        // when that service is missing or on any failure, it returns the local implementation.
        try {
            if (LiteProcessApi.isLiteProcess()) {
                H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                if (h5EventHandlerService == null) {
                    H5Log.d(TAG, "getMultiProcessService..h5EventHandlerService null");
                    return IPCMainProcessServiceImpl.getInstance();
                }
                return h5EventHandlerService.getIpcProxy(IPCMainProcessService.class);
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, "getMultiProcessService...e=" + throwable);
        }
        return IPCMainProcessServiceImpl.getInstance();
    }
}
