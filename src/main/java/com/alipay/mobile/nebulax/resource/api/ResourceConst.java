/*
 * Collects the shared constants of the resource layer. These include start-param and intent-extra
 * keys, broadcast actions, scene names, config file names, and int codes for download policy,
 * start action and app channel. It also holds a fixed set of container app ids. Nothing here holds
 * state beyond these static values, and the set is filled once when the class loads.
 */
package com.alipay.mobile.nebulax.resource.api;

import java.util.HashSet;
import java.util.Set;

public class ResourceConst {

    /**
     * TinyDevModeInterceptor builds its own tag by appending a suffix to this same text.
     */
    public static final String TAG           = "NebulaX.AriverRes";
    public static final String H5_APP_ID     = "20000067";
    public static final String H5_WEB_COMMON_APPID = "20000196";
    public static final String H5_WEB_OPERATION_APPID = "20000202";
    public static final String TINY_WEB_COMMON_APPID = "66666692";
    public static final String TINY_CUBE_COMMON_APPID = "68687209";
    /**
     * An alias rather than a separate id: it always equals TINY_CUBE_COMMON_APPID, so the two
     * cannot be told apart by value.
     */
    public static final String TINY_WEB_NG_COMMON_APPID = TINY_CUBE_COMMON_APPID;
    public static final String TINY_PALADINX_COMMON_APPID = "68687360";
    public static final String NBAPPTYPE_RES = "res";

    public static final String EXTRA_PACKAGE_NICK      = "package_nick";
    public static final String REQUEST_ONLY_PKGCORE    = "REQUEST_ONLY_PKGCORE";

    public static final String KEY_TEMPLATE_APP_ID     = "templateAppId";
    public static final String KEY_TEMPLATE_CONFIG_URL = "templateConfigUrl";
    public static final String KEY_TEMPLATE_CONFIG     = "templateConfig";
    public static final String KEY_APPXNG_PACKAGE_TYPE = "appxNgSoloPackageType";

    public static final String KEY_UPDATE_TIME         = "updateAppTime";

    /** 可以用该值作为版本号，代表查询最新包 */
    public static final String QUERY_HIGHEST_VERSION = "*";
    
    /**
     * The stored key is "preset", not text derived from the constant's name.
     */
    public static final String KEY_AUTO_UNZIP = "preset";
    public static final String KEY_LAUNCH_PARAM = "launchParams";

    /**
     * 更新相关的常量
     */
    public static final String ERROR_UNKNOWN              = "1";
    /**
     * Error codes are strings ("1", "2"), like the "8" raised in TinyDevModeInterceptor, so they
     * are compared with equals.
     */
    public static final String ERROR_LIMIT                = "2";
    public static final String ERROR_MSG_TOO_FREQUENT_REQUEST = "too frequent request";

    //broadcast
    public static final String BROADCAST_UPDATE_SUCCESS = "com.alipay.mobile.nebulax.resource.broadcast.BROADCAST_UPDATE_SUCCESS";
    /**
     * Success and failure broadcasts share one prefix and differ only in the last segment.
     */
    public static final String BROADCAST_UPDATE_FAIL    = "com.alipay.mobile.nebulax.resource.broadcast.BROADCAST_UPDATE_FAIL";

    //intent extras
    public static final String EXTRA_APPIDS        = "appIds";
    public static final String EXTRA_APPVERSIONS   = "appVersions";
    public static final String EXTRA_APPINFO       = "appInfo";
    public static final String EXTRA_FAIL_REASON   = "failReason";
    public static final String LAUNCH_PARAMS_TAG   = "launchParamsTag";
    /**
     * Holds the same "launchParams" text as KEY_LAUNCH_PARAM, so both address one bundle entry.
     */
    public static final String EXTRA_LAUNCH_PARAM  = "launchParams";

    public static final String EXTRA_SUB_PACKAGES  = "subPackages";
    public static final String EXTRA_SUB_PACKAGE_URLS  = "subPackageUrls";
    public static final String EXTRA_NEW_SUB_PACKAGES  = "newSubPackages";
    public static final String EXTRA_NEW_SUB_PACKAGE_URLS  = "newSubPackageUrls";
    
    //intent extras for lottie
    public static final String EXTRA_LOTTIE_ANIMATION = "lottieAnimation";
    public static final String EXTRA_CUBE_DEGRADE_REASON = "nx_cubeDegradeReason";
    public static final String EXTRA_APPXNG_DEGRADE_REASON = "nx_appxNgDegradeReason";

    /**
     * Download policies are raw ints 0 to 2 rather than an enum, so they are stored and compared
     * as plain numbers.
     */
    public static final int DOWNLOAD_WIFI         = 0;
    public static final int DOWNLOAD_ALWAYS       = 1;
    public static final int DOWNLOAD_WHEN_USAGE   = 2;

    public final static String CHECK_KEY   = "nebulaXStartflag";
    public final static String CHECK_VALUE = "yes";

    /**
     * The same "nbsn" and "nbsv" keys are read as string literals in TinyDevModeInterceptor, so
     * changing them here alone would split the two.
     */
    public static final String PARAM_SCENE         = "nbsn";
    public static final String PARAM_SCENE_VERSION = "nbsv";
    public static final String PARAM_SOURCE = "nbsource";
    
    public static final String KEY_CUBE_DEGRADE_VERSION = "cubeDegradeVersion";
    
    //key
    public static final String KEY_APP_TYPE = "appType";
    public static final String KEY_APP_CHANNEL = "appChannel";
    public static final String KEY_PACKAGE_SCENE = "scene";
    
    //value
    public static final String SCENE_DEBUG  = "DEBUG";
    /**
     * TinyDevModeInterceptor compares scenes through AppInfoScene.DEBUG and TRIAL, not through
     * these strings.
     */
    public static final String SCENE_ONLINE = "ONLINE";
    public static final String SCENE_TRIAL  = "TRIAL";
    public static final String FILE_APP_CONFIG  = "appConfig.json";
    public static final String FILE_TABBAR_CONFIG  = "tabBar.json";
    public static final String FILE_API_PERMISSION  = "api_permission";
    
    public static final String EXTRA_START_WITH_DEGRADE_URL = "startWithDegradeUrl";

    /**
     * 进入应用 StartParams
     */
    public static final String EXTRA_START_PARAMS = "startParams";
    
    public static final String EXTRA_HAS_H5_PKG = "hasH5Pkg";
    public static final String EXTRA_HAS_DEGRADE_PKG = "degradePkg";

    /**
     * Actions for start tiny app.
     */
    public static final int START_ACTION_LOADING = 0;
    public static final int START_ACTION_ERROR = 1;
    public static final int START_ACTION_DIRECT_START = 2;
    /**
     * Both markers are complete block comments, so inserting either into script source adds no
     * executable code.
     */
    public static final String ANNOTATION_CUBE_INSTANCE_START = "/*CUBE_INSTANCE_START*/";
    public static final String ANNOTATION_CUBE_INSTANCE_END = "/*CUBE_INSTANCE_END*/";

    public static final String AMPE_USER_ID = "arome_static_userid";
    public static final String EMPTY_USER_ID = "dummy_userid";

    /**
     * App Channel
     */
    public static final int CHANNEL_H5 = 1;
    /**
     * Channel codes are not contiguous: 1, 4 and 5 are the only values defined here.
     */
    public static final int CHANNEL_OUTER_TINY = 4;
    public static final int CHANNEL_INNER_TINY = 5;

    public static final String EXTRA_ENABLE_CUBE          = "enableCube";
    public static final String EXTRA_ENABLE_CUBE_VIEW     = "enableCubeView";

    /**
     * 框架定义的容器AppSet
     */
    public static final Set<String> containerAppSet = new HashSet<String>() {{
        // Filled by double-brace initialisation, an anonymous HashSet subclass populated once at
        // class load. Its first id equals H5_APP_ID.
        add("20000067");
        add("20000095");
        add("20000096");
        add("20000097");
        add("20000098");
        add("20000099");
    }};
}
