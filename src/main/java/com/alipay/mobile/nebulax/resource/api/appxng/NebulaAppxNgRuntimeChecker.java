/*
 * Decides per app id whether the AppxNg runtime version check runs, using a whitelist config that
 * is parsed into static state and parsed again whenever the config changes. applyCfgValueInner
 * rebuilds the switch type, the exact and regex whitelists and the tiny inner and outer flags
 * under the class lock. isUseAppxNg reads that state after consulting a separate blacklist config.
 * checkRuntimeVersion combines this decision with a debug-only dev mode preference before
 * delegating to the base checker, and getRuntimeVersion resolves the runtime version from the
 * global package pool or from app info.
 */
package com.alipay.mobile.nebulax.resource.api.appxng;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.NXSwitchStrategy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NebulaAppxNgRuntimeChecker extends AppxNgRuntimeChecker {

    public static final String CFG_VALUE_ENABLED = "yes";

    private static final String TAG = "AriverRes:NebulaAppxNgRuntimeChecker";

    /**
     * Dev mode values read from preferences: 1 runs the base check for every app, 0 defers to the
     * config, and any other stored value skips the check.
     */
    private static final String DEVMODE_FORCE_ENABLE = "1";
    private static final String DEVMODE_FORCE_DEFAULT = "0";

    public NebulaAppxNgRuntimeChecker(String tag) {
        super(tag);
    }

    /**
     * Static state shared by all instances and written only by applyCfgValueInner; these fields
     * are declared above the static block, so they are initialized before its first
     * applyCfgValueInner call, and ALL is the switch value both before any config arrives and
     * after an empty one.
     */
    private static final Set<String> mAppIdWhiteList = new HashSet<String>();
    private static final Set<Pattern> mAppIdWhitePatternList = new HashSet<Pattern>();
    private static String APPXNG_ROUTE_WHITELIST = "ta_appxng_90_whitelist";
    private static String APPXNG_ROUTE_BLACKLIST = "ta_appxng_90_blacklist";
    private static Type mSwitchType = Type.ALL;
    private static boolean mTinyInnerEnabled = false;
    private static boolean mTinyOuterEnabled = false;

    /**
     * AppxNg 应用开关类型
     */
    public enum Type {
        NONE,//AppxNG 老接口
        ALL,//全量开
        PARTIAL//部分情况开启
    }

    static {
        // 收到配置, 重新读取配置
        applyCfgValueInner(RVProxy.get(RVConfigService.class).getConfig(APPXNG_ROUTE_WHITELIST, null, new RVConfigService.OnConfigChangeListener() {
            @Override
            public void onChange(String s) {
                // Each pushed config change rebuilds all state from scratch through the same
                // parser.
                applyCfgValueInner(s);
            }
        }));
    }

    /**
     * 更新AppId控制逻辑
     */
    private static void applyCfgValueInner(String value) {
        // Holding the class lock makes each reset-and-parse atomic with respect to isUseAppxNg,
        // which locks the same monitor.
        synchronized (NebulaAppxNgRuntimeChecker.class) {
            RVLogger.d(TAG, "applyCfgValue: " + value);
            // Switch type, exact and regex whitelists and tiny flags are reset before parsing, so
            // keys dropped from the config stop applying.
            mSwitchType = Type.ALL;
            mAppIdWhiteList.clear();
            mAppIdWhitePatternList.clear();
            mTinyInnerEnabled = mTinyOuterEnabled = false;
            // A null or empty value therefore leaves the switch at ALL with empty lists, which
            // enables every app that is not blacklisted.
            if (value == null || value.length() == 0) {
                return;
            }
            JSONObject obj = JSONUtils.parseObject(value);
            // If parsing yields null, the reset state stays in place with the switch at ALL.
            if (obj != null) {
                for (Map.Entry<String, Object> entry : obj.entrySet()) {
                    Object entryValue = entry.getValue();
                    if (entryValue == null) {
                        continue;
                    }
                    // Each key is parsed in its own try, so a wrong value type, such as a number
                    // under tiny_inner, throws ClassCastException; it is logged, and keys already
                    // applied stay applied.
                    try {
                        switch (entry.getKey()) {
                            case "tiny_inner":
                                // Only the string yes, ignoring case and surrounding spaces,
                                // enables a tiny flag.
                                mTinyInnerEnabled = CFG_VALUE_ENABLED.equalsIgnoreCase(((String) entryValue).trim());
                                break;
                            case "tiny_outer":
                                mTinyOuterEnabled = CFG_VALUE_ENABLED.equalsIgnoreCase(((String) entryValue).trim());
                                break;
                            case "white_list":
                                JSONArray arr = (JSONArray) entryValue;
                                int size = arr.size();
                                for (int i = 0; i < size; i++) {
                                    mAppIdWhiteList.add(arr.getString(i).trim());
                                }
                                break;
                            case "white_list_reg":
                                JSONArray arr2 = (JSONArray) entryValue;
                                int size2 = arr2.size();
                                for (int i = 0; i < size2; i++) {
                                    // These patterns are later applied with matches(), so each
                                    // must cover the whole app id, not just part of it.
                                    mAppIdWhitePatternList.add(PatternUtils.compile(arr2.getString(i).trim()));
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "parseConfig error!", e);
                    }
                }
                // Example: tiny_inner and tiny_outer both set to yes gives ALL whatever else is
                // set; an empty object gives NONE; an object with only white_list, or with only
                // unknown keys, gives PARTIAL.
                if (mTinyOuterEnabled && mTinyInnerEnabled) {
                    mSwitchType = Type.ALL;
                } else if (obj.size() == 0) {
                    mSwitchType = Type.NONE;
                } else {
                    mSwitchType = Type.PARTIAL;
                }
            }
        }
    }

    @Override
    protected String getRuntimeVersion() {
        // Prefers the version of the runtime package already in the global pool and asks the app
        // info manager only when that is missing or empty; the result can still be null.
        String packageVersion = null;
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(getRuntimeAppId());
        if (resourcePackage != null) {
            packageVersion =  resourcePackage.version();
        }

        if (TextUtils.isEmpty(packageVersion)) {
            AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(getRuntimeAppId()));

            if (appModel != null) {
                packageVersion = appModel.getAppVersion();
            }

            RVLogger.d(TAG, "globalPackagePool is empty,getVersion from AppInfoManager\t " + getRuntimeAppId() + "\t version is\t " + (TextUtils.isEmpty(packageVersion) ? "null" : packageVersion));
        }
        return packageVersion;
    }

    /**
     * AppxNg 类型
     */
    public static Type getSwitchType() {
        synchronized (AppxNgRuntimeChecker.class) {
            return mSwitchType;
        }
    }

    /**
     * AppId 是否开开启 AppxNg
     */
    public boolean isUseAppxNg(String appId) {
        if (appId == null) {
            return false;
        }
        // The blacklist is an exact-match check against a separate config that is read on every
        // call, so it overrides ALL and every whitelist.
        JSONArray blackList = RVProxy.get(RVConfigService.class).getConfigJSONArray(APPXNG_ROUTE_BLACKLIST);
        if (blackList != null && blackList.contains(appId)) {
            return false;
        }
        synchronized (NebulaAppxNgRuntimeChecker.class) {
            switch (getSwitchType()) {
                case ALL:
                    RVLogger.d(TAG, appId + " enabled by all");
                    return true;
                case PARTIAL:
                    // PARTIAL tries, in order, the tiny inner flag, the tiny outer flag, the exact
                    // whitelist and then the regex whitelist; the first match enables the app.
                    if (mTinyInnerEnabled && NXSwitchStrategy.isInnerTinyAppId(appId)) {
                        RVLogger.d(TAG, appId + " match tinyInnerEnabled!");
                        return true;
                    }
                    if (mTinyOuterEnabled && NXSwitchStrategy.isOuterTinyAppId(appId)) {
                        RVLogger.d(TAG, appId + " match tinyOuterEnabled!");
                        return true;
                    }
                    boolean flag = mAppIdWhiteList.contains(appId);
                    RVLogger.d(TAG, appId + " partial open value: " + flag);
                    if (flag) {
                        return true;
                    }
                    for (Pattern pattern : mAppIdWhitePatternList) {
                        if (pattern.matcher(appId).matches()) {
                            RVLogger.d(TAG, appId + " partial open by regex: " + pattern);
                            return true;
                        }
                    }
                    return false;
                // NONE falls through to false.
                default:
                    RVLogger.d(TAG, appId + " not enabled by none");
                    break;
            }
        }
        return false;
    }

    private String getAppxNgDevMode() {
        if (RVKernelUtils.isDebug()) {
            // Only debug builds read the stored preference; other builds always behave as dev mode
            // 0.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProcessUtils.getContext());
            return prefs.getString("appxroute_dev_mode_settings", DEVMODE_FORCE_DEFAULT);
        }
        return DEVMODE_FORCE_DEFAULT;
    }

    @Override
    public RuntimeCheckResult checkRuntimeVersion(AppModel appModel, Bundle extras) {
        String devMode = getAppxNgDevMode();
        // Dev mode 1 bypasses isUseAppxNg, including its blacklist, and always runs the base
        // check; with 0, the app must pass isUseAppxNg.
        if ((DEVMODE_FORCE_DEFAULT.equalsIgnoreCase(devMode) && isUseAppxNg(appModel.getAppId()))
                || DEVMODE_FORCE_ENABLE.equalsIgnoreCase(devMode)) {
            return super.checkRuntimeVersion(appModel, extras);
        } else {
            RVLogger.d(TAG, "app-ng config not match ");
        }
        // Skipped apps, including those under any dev mode other than 0 or 1, get this fixed
        // result instead of the base check.
        return new RuntimeCheckResult(false, true, "0");
    }

    @Override
    public String getRuntimeRequired() {
        return "appxRuntimeRequired";
    }

    @Override
    public String getRuntimeSupportMin() {
        return "webRuntimeSupportMin";
    }

    @Override
    public String getRuntimeSupportMax() {
        return "webRuntimeSupportMax";
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
