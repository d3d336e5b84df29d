/*
 * Decides whether to rescale display density so that the screen's shorter side spans a fixed base
 * width, and rewrites DisplayMetrics to match. isAPAdapterOpen(Resources, String) makes the
 * decision from a switch string and the screen, and caches it in apAdapterOpen, so later calls
 * return the cached answer. The Context overload reads the switch from default shared preferences
 * while none is stored. apAdapterDisplayMetrics acts only once the decision is on, and it shares
 * the recorded portrait width and height with it.
 */
package com.alipay.mobile.antui.screenadpt;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.mobile.antui.excutor.AntUIExecutorManager;
import com.alipay.mobile.antui.excutor.ConfigExecutor;
import com.alipay.mobile.antui.utils.AuiLogger;

public final class APAdapterHelper {

    /**
     * 适配开关状态：0未判断，1打开，-1关闭
     */
    private static int    apAdapterOpen      = 0;

    /**
     * 基准密度
     */
    private static float  apDensity          = -1f;
    /**
     * 判断为竖屏的的宽高比值
     */
    private static float  apScreenAspectRatio = 1.7f;
    /**
     * 基准尺寸，适配后页面的最小宽度
     */
    private static int    apWidthBase        = 360;


    /**
     * 竖屏开关尺寸值
     */
    private static int    smallWith          = 0;
    /**
     * 竖屏开关对应的高度值
     */
    private static int    height             = 0;
    /**
     * Pixel tolerance for treating a landscape short side as the portrait width; the value 100
     * also means it has not been loaded from config.
     */
    private static int    offsetCondition    = 100;

    /**
     * 当前屏幕开关调节的值
     */
    private static String currentSwitchValue = null;

    /**
     * Reports only the cached decision, returning false while it has not been made.
     */
    public static final boolean isAPAdapterOpen() {
        return apAdapterOpen == 1;
    }

    /**
     * 获取竖屏开关是否打开的状态
     */
    public static final boolean isAPAdapterOpen(Context context) {
        // Preferences are read only while no switch value is stored; if a decision is already
        // cached, the Resources overload returns it without reparsing.
        if (TextUtils.isEmpty(currentSwitchValue)) {
            String switchValue = PreferenceManager.getDefaultSharedPreferences(context).getString("AU_Common_ScreenFits_Switch", null);
            return isAPAdapterOpen(context.getResources(), switchValue);
        } else {
            return isAPAdapterOpen();
        }
    }


    /**
     * 根据开关值判断是否打开竖屏适配
     */
    public static final boolean isAPAdapterOpen(Resources rs, String switchValue) {

        if (apAdapterOpen != 0) {
            return apAdapterOpen == 1;
        }

        currentSwitchValue = switchValue;

        // The switch must start with "open" and the device must run API 21 or later; otherwise
        // adaptation stays off.
        if (TextUtils.isEmpty(switchValue) || "close".equals(switchValue) || !switchValue.startsWith("open") || Build.VERSION.SDK_INT < 21) {
            apAdapterOpen = -1;
        } else {
            // Example: "open|1.8|375" sets ratio 1.8 and base 375, while "open|-|400" keeps ratio
            // 1.7 and sets base 400. A parse error is logged, and fields parsed before it keep
            // their new values.
            if (switchValue.indexOf("|") > 0) {
                try {
                    // 格式为 open|1.7|360(判断为竖屏的的宽高比值|基准尺寸)
                    String[] split = switchValue.split("\\|");
                    if (split.length > 1) {
                        if (!TextUtils.isEmpty(split[1]) && !"-".equals(split[1])) {
                            apScreenAspectRatio = Float.parseFloat(split[1]);
                        }
                    }
                    if (split.length > 2) {
                        if (!TextUtils.isEmpty(split[2]) && !"-".equals(split[2])) {
                            apWidthBase = Integer.parseInt(split[2]);
                        }
                    }
                } catch (Exception e) {
                    AuiLogger.error("APAdapterHelper", "开关值解释出错：" + e);
                }
            }


            // 折叠屏场景，不再调整
            if (AUDevicesUtils.isFoldDevice() || AUDevicesUtils.isPad(rs)) {
                apAdapterOpen = -1;
            } else {
                int sw = rs.getDisplayMetrics().widthPixels;
                // check是否达到最小尺寸
                if (sw >= 1080) {
                    int dh = rs.getDisplayMetrics().heightPixels;
                    // Example: 1080 × 2340 gives 2.17, at least the default 1.7, so adaptation
                    // turns on and 1080 and 2340 are recorded as the portrait size.
                    float dr = ((float) dh) / sw;
                    if (dr >= apScreenAspectRatio) {
                        smallWith = sw;
                        height = rs.getDisplayMetrics().heightPixels;
                        apAdapterOpen = 1;
                    } else {
                        apAdapterOpen = -1;
                    }
                } else {
                    apAdapterOpen = -1;
                }
            }

        }

        return apAdapterOpen == 1;
    }


    /**
     * 初始化Resource
     */
    public static final void initAdapterResource(Resources resources) {
        if (isAPAdapterOpen()) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            AuiLogger.info("APAdapterHelper", "initDisplayMetrics,apDensity=" + apDensity + ",apWidthBase=" + apWidthBase + ",displayMetrics=" + displayMetrics + "@" + displayMetrics.hashCode());
            apAdapterDisplayMetrics(displayMetrics);
        }
    }


    public static void apAdapterDisplayMetrics(DisplayMetrics dm) {
        if (!isAPAdapterOpen()) {
            return;
        }

        // Equal density means these metrics already carry the current value, so repeated calls
        // leave them alone.
        if (dm.density == apDensity) {
            return;
        }

        // 计算出较短边和较长边
        boolean daulBig = dm.widthPixels < dm.heightPixels;
        int shortWith = daulBig ? dm.widthPixels : dm.heightPixels;
        int longLen= daulBig ? dm.heightPixels :  dm.widthPixels;
        // Computed before the portrait branch below updates height, so it compares against the
        // previously recorded portrait height.
        int heightInterval = longLen - height;


        if (daulBig) {
            smallWith = dm.widthPixels;
            height = dm.heightPixels;
        } else {
            if (shortWith != smallWith) {
                // Example with portrait 1080 × 2340 recorded: landscape 2340 × 1040 gives 1040 + 0
                // − 1080 = −40, within 100, so 1080 is used. Landscape 2200 × 1000 gives 1000 −
                // 140 − 1080 = −220, so 1000 stays.
                int diff = shortWith + heightInterval - smallWith;
                // Config is consulted only while the threshold still holds 100, so a missing or
                // configured 100 is looked up again on each call.
                if (offsetCondition == 100) {
                    ConfigExecutor configExecutor = AntUIExecutorManager.getInstance().getConfigExecutor();
                    if (configExecutor != null) {
                        try {
                            String offsetCondition_Str = configExecutor.getConfig("AU_APAdapterHelper_offsetCondition");
                            if (!TextUtils.isEmpty(offsetCondition_Str)) {
                                offsetCondition = Integer.parseInt(offsetCondition_Str);
                            }
                        } catch (Exception e) {
                            AuiLogger.error("APAdapterHelper", "ConfigService 配置错误: "+e);
                        }
                    }
                }
                // 偏差在阈值内时，当前宽度值直接使用竖屏宽度
                if (Math.abs(diff) < offsetCondition) {
                    shortWith = smallWith;
                }
            }
        }


        // Example: short side 1080 and base 360 give density 3.0 and densityDpi 480. With old
        // density 2.75 and scaled density 3.025, the new scaled density is 3.025 × 3.0 / 2.75 =
        // 3.3, keeping the font scale.
        apDensity = (float) shortWith / apWidthBase;

        AuiLogger.info("APAdapterHelper", "apDensity=" + apDensity + ",oldlDensity=" + dm.density + ",sw=" + shortWith + ",smallWith=" + smallWith+",height="+height+",dmW="+dm.widthPixels+",dmH="+dm.heightPixels+",offsetCondition="+offsetCondition);

        float oldlDensity = dm.density;
        float oldScaledDensity = dm.scaledDensity;

        dm.density = apDensity;
        dm.densityDpi = (int) (160 * apDensity);
        // oldScaledDensity未经适配，需要按照原值等比例缩放
        dm.scaledDensity = oldScaledDensity * apDensity / oldlDensity;
    }


    /**
     * 获取竖屏适配场景中的背书密度值
     */
    public static final float getAPDensity(Context context) {
        // apDensity stays -1 until apAdapterDisplayMetrics runs; until then the resources' density
        // is returned.
        if (isAPAdapterOpen(context) && apDensity != -1) {
            return apDensity;
        } else {
            return context.getResources().getDisplayMetrics().density;
        }
    }

    public static final String getCurrentSwitchValue() {
        return currentSwitchValue;
    }


}
