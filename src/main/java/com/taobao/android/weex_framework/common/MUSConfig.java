/*
 * Holds shared string constants: two user-agent format strings with six positional arguments each,
 * the keys for environment and instance configuration entries, the debug flag values and the
 * layout direction values.
 */
package com.taobao.android.weex_framework.common;

/**
 * 全局配置常量
 */

public interface MUSConfig {

    /**
     * Both formats take six positional arguments laid out as prefix/arg1 arg2/arg3(arg4)
     * arg5/arg6, for example "MUS/1.0 A/2(B) C/3"; the two formats differ only in the fixed
     * prefix.
     */
    public static final String USER_AGENT_FORMAT = "MUS/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    String WX_USER_AGENT_FORMAT = "Weex/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    /**
     * 默认配置项
     */
    String USER_AGENT = "userAgent";
    String BUNDLE_URL = "bundleUrl";
    String INSTANCE_ID = "instanceId";
    String LAYOUT_DIRECTION = "layoutDirection";
    String CONTAINER_WIDTH = "containerWidth";
    String EXT = "ext";
    String MUS_VERSION = "musVersion";
    String MUS_GIT_TAG = "musGitHashTag";
  
    String WX_VERSION ="weexVersion";
  
    String ALIMUS_VERSION = "alimusVersion";
    String ALIMUS_GIT_TAG = "alimusGitHashTag";
    String SDK = "sdk";
    String PLATFORM = "platform";
    String ANDROID = "Android";
    String OS = "os";
    String DEVICE_MODEL = "deviceModel";
    String OS_VERSION = "osVersion";
    String OS_NAME = "osName";
    String APP_VERSION = "appVersion";
    String APP = "app";
    String DEVICE_PIXEL_RATIO = "devicePixelRatio";
    String DEVICE_SCALE = "scale";
    String DEVICE_WIDTH = "deviceWidth";
    String DEVICE_HEIGHT = "deviceHeight";
    String SYSTEM = "system";
    String STATUS_BAR_HEIGHT = "statusBarHeight";
    String STATUS_BAR_HEIGHT_DP = "statusBarHeightPx";
    String APP_NAME = "appName";
    String MUS_API_LEVEL = "musApiLevel";
    String DEBUG = "debug";

    /**
     * Debug flag values are the strings "1" and "0", not booleans.
     */
    String DEBUG_TRUE = "1";
    String DEBUG_FALSE = "0";

    String INSTANCE = "instance";

    String LTR = "ltr";
    String RTL = "rtl";
}
