/*
 * Builds a tracking configuration in the main process from remote config keys and, depending on a
 * stored switch, from an RPC that returns link definitions either in full or as increments. The
 * result is cached as JSON in shared preferences together with a hash token that must match on
 * read. Callers ask shouldFetchFLConfig before calling fetchFLConfig; the two share the cacheFirst
 * flag and the stored last_check_time, so the first fetch in a process serves the cache and later
 * ones wait for a cooling window to expire. Config-change callbacks and a login broadcast reset
 * that window or the incremental marker and can trigger a new fetch, while per-node reporting and
 * the handle timeout are re-read from the config service at most once an hour.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobileops.biz.rpc.sxm.SxmConfigRpcFacade;
import com.alipay.mobileops.biz.rpc.sxm.model.SxmConfigReq;
import com.alipay.mobileops.biz.rpc.sxm.model.SxmConfigResp;
import com.alipay.mobileops.common.service.facade.model.SxmConfigVersion;
import com.alipay.mobileops.common.service.facade.model.SxmEnv;
import com.alipay.mobileops.common.service.facade.model.SxmPage;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the listener that fetchFLConfig registers with the config service and as a receiver
 * for the login broadcast; per-process state lives in the fields below, durable state in the
 * preferences returned by getPrefs.
 */
public final class FLMainProcessConfigProvider extends BroadcastReceiver implements IFLConfigProvider, ConfigService.ConfigChangeListener {
    /**
     * Elapsed realtime of the last successful read of ig_handleTimeout; -1 forces the first
     * getHandleTimeout call to read the config.
     */
    private long timeoutCheckTime = -1;
    /**
     * Cached timeout returned by getHandleTimeout, 60 until a config value parses, and left
     * unchanged when parsing fails.
     */
    private long handleTimeout = 60;

    /**
     * Elapsed realtime of the last read of ig_closeEachPage; onConfigChange sets it back to -1 to
     * force a re-read on the next call.
     */
    private long eachNodeCheckTime = -1;
    /**
     * Cached per-node reporting flag, on until the config says otherwise.
     */
    private boolean eachNodeReportEnabled = true;

    /**
     * Keeps the config change listener from being added more than once per instance.
     */
    private boolean listenerRegistered = false;
    /**
     * Keys returned by getKeys; they are the same three keys that onConfigChange reacts to.
     */
    private final List<String> configKeys = Arrays.asList("ig_eachPageConfig", "ig_fullLinkConfig",
            "ig_logFulllinkFail");
    /**
     * Last ig_fullLinkConfig value parsed or acted on, so a change callback carrying the same
     * value triggers no new fetch.
     */
    private String lastFullLinkConfig;

    /**
     * True until the first fetchFLConfig, which then serves readLocalConfig instead of going
     * remote. Inside the cooling window shouldFetchFLConfig answers with this flag, so the first
     * check says true and later ones false; it is cleared early when the environment changed or
     * the window expired, so that fetch goes remote.
     */
    private boolean cacheFirst = true;
    /**
     * The environment comparison in shouldFetchFLConfig runs once per instance.
     */
    private boolean envChecked = false;
    private SharedPreferences prefs;
    /**
     * Volatile because the startup wait can be reached from several background threads.
     */
    private volatile boolean startupWaited = false;
    /**
     * Guards deleteProblemSpFile so the preference lookup runs once per instance.
     */
    private volatile boolean problemSpChecked = false;

    @Override
    public final Map<String, String> getAbTestIds(List<String> experimentCodeList) {
        // Delegates directly to the config service found through the launcher's application
        // context.
        return ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getAbTestIds(experimentCodeList);
    }

    @Override
    public final FLConfig fetchLocalFLConfigBySync() {
        return readLocalConfig();
    }

    @Override
    public final boolean shouldFetchFLConfigByDefault() {
        return shouldFetchFLConfig(1);
    }

    @Override
    public final FLConfig fetchFLConfigByDefault() {
        return fetchFLConfig(1);
    }

    @Override
    public final boolean shouldFetchFLConfig(int topic) {
        // Runs before any preference read: may block a background thread for up to 3 seconds, and
        // removes the older preference file once.
        waitForStartup();
        deleteProblemSpFile();

        // Later calls in this instance skip straight to the time window check.
        if (!envChecked) {
            envChecked = true;

            final AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            // The id joins ROM version, OS version and product version, so an OS or app upgrade
            // yields a new id and forces a fetch.
            final String currentEnvId = LoggerFactory.getDeviceProperty().getRomVersion() + "_" + DeviceInfo.getInstance().getOsVersion() + "_" + appInfo.getProductVersion();
            final String lastEnvId = getPrefs().getString("env_id", null);
            // First run: record the id and drop last_response_time, then fall through to the time
            // window check rather than returning early.
            if (lastEnvId == null) {
                getPrefs().edit().putString("env_id", currentEnvId).remove("last_response_time").apply();
            } else if (!lastEnvId.equals(currentEnvId)) {
                // Environment changed: dropping last_response_time makes the next RPC request
                // carry no marker, and stamping last_check_time starts a fresh cooling window from
                // now.
                getPrefs().edit().putString("env_id", currentEnvId).remove("last_response_time").putLong("last_check_time", System.currentTimeMillis()).apply();
                cacheFirst = false;
                LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "shouldFetchFLConfig, allow fetch config, version is changed, lastEnvId: " + lastEnvId + ", envId: " + currentEnvId);
                return true;
            }
        }

        // 时间剃度取自后台配置
        final long currentTime = System.currentTimeMillis();
        final long lastCheckTime = getPrefs().getLong("last_check_time", 0);
        final long rpcLimit;
        // Topic 1 uses the cold-start limit and every other topic the warm one; both default to
        // 3600000 ms (one hour) until fetchRpcStrategy stores other values.
        if (topic == 1) {
            rpcLimit = getPrefs().getLong("rpc_limit_cold", 3600000);
        } else {
            // 温启动
            rpcLimit = getPrefs().getLong("rpc_limit_warm", 3600000);
        }
        // Inside the window, e.g. last check at 10:00, limit one hour, now 10:30, the answer is
        // cacheFirst. A clock set backwards, with the current time below the last check, counts as
        // outside the window and allows a fetch.
        if (currentTime >= lastCheckTime && currentTime - lastCheckTime <= rpcLimit) {
            return cacheFirst;
        }
        LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "shouldFetchFLConfig, isConfigUpdated, allow fetch config, type: " + topic);
        // The check time is stamped here, before any fetch, so the next window starts even if the
        // fetch later fails; fetchFLConfig removes it again on RpcException.
        getPrefs().edit().putLong("last_check_time", currentTime).apply();
        cacheFirst = false;

        return true;
    }

    /**
     * Deletes the older preference file fl_v2_cfg at most once: problemSpChecked guards this
     * instance and the _deleted_problem_sp flag in the current file guards later launches. The
     * flag is written before deletion, so a deletion that fails is not retried; every error is
     * logged and swallowed.
     */
    private void deleteProblemSpFile() {
        try {
            if (problemSpChecked) {
                return;
            }

            problemSpChecked = true;
            final boolean hasBeenDeleted = getPrefs().getBoolean("_deleted_problem_sp", false);
            if (hasBeenDeleted) {
                return;
            }

            // 删除有问题的文件
            LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "removeProblemSpFile, start delete sp file.");
            getPrefs().edit().putBoolean("_deleted_problem_sp", true).apply();

            final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            // API 24 and later offer deleteSharedPreferences; older releases delete the XML file
            // under the app's shared_prefs directory directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.deleteSharedPreferences("fl_v2_cfg");
            } else {
                final File spFile = new File(context.getApplicationInfo().dataDir + File.separator + "shared_prefs" + File.separator + "fl_v2_cfg.xml");
                if (spFile.isFile()) {
                    spFile.delete();
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "removeProblemSpFile, unhandled error", t);
        }
    }

    /**
     * Produces the configuration to use and persists it through saveFLConfig, which also returns
     * it. Returns null outside the main process, without a config service, or on an unexpected
     * error; on RpcException it returns the stored config without saving anything.
     */
    @Override
    public final FLConfig fetchFLConfig(int topic) {
        try {
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLConfig, not in main-process");
                return null;
            }

            final ConfigService cfgService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (cfgService == null) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "fetchFLConfig, can't find config service, type: " + topic);
                return null;
            }

            // Registered once so onConfigChange can reset the cooling window for the keys listed
            // by getKeys.
            if (!listenerRegistered) {
                cfgService.addConfigChangeListener(this);
                listenerRegistered = true;
            }

            // 动态设置 剃度
            fetchRpcStrategy(cfgService);

            // First fetch in this instance: serve the stored config and clear the flag so the next
            // fetch goes remote.
            if (cacheFirst) {
                cacheFirst = false;
                LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "fetchFLConfig, just fetch from cache.");
                return readLocalConfig();
            }

            // Read after fetchRpcStrategy so a freshly delivered switch applies at once: -1 keeps
            // no links, 0 (also the value when nothing was stored) uses ig_fullLinkConfig, any
            // other value uses the RPC.
            final int limitType = getPrefs().getInt("rpc_limit_type", 0);
            // 获取后台配置
            final FLConfig.Single singleCfg = parseSingleConfig(cfgService);
            // sid采样 配置
            final FLConfig.AppIdSample appIdSampleCfg = parseAppIdSampleConfig(cfgService);
            // The helpers reading ig_eachPageConfig each parse it on their own; the single parser
            // falls back to a built-in default when the key is absent, while the app id and page
            // type parsers return null unless their section exists.
            final FLConfig.PageTypeSample pageTypeSampleCfg = parsePageTypeSampleConfig(cfgService);
            final FLConfig.LogFullLinkFail logFulllinkFailCfg = parseLogFullLinkFailConfig(cfgService);

            if (limitType == -1) {
                // 后台的神控
                LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "fetchFLConfig, link config is closed.");
                final FLConfig cfg;
                // With no section at all the stored config is removed; otherwise an empty link
                // array is kept and missing sections stay null, which saveFLConfig skips.
                if (singleCfg == null && appIdSampleCfg == null && pageTypeSampleCfg == null && logFulllinkFailCfg == null) {
                    cfg = null;
                } else {
                    cfg = new FLConfig(new FLConfig.Link[0], singleCfg, appIdSampleCfg, pageTypeSampleCfg, logFulllinkFailCfg);
                }
                return saveFLConfig(cfg);
            } else if (limitType == 0 || isNebulaInside()) {
                // rpc开关，直接降级后台
                LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "fetchFLConfig, rpc is degraded.");
                // Null here means ig_fullLinkConfig failed to parse; an absent or empty key yields
                // an empty array.
                final FLConfig.Link[] linkCfg = parseLinkConfig(cfgService);
                final FLConfig cfg;
                // Null sections are replaced with empty maps so consumers receive non-null parts,
                // matching what readLocalConfig yields.
                if (linkCfg == null && singleCfg == null && appIdSampleCfg == null && pageTypeSampleCfg == null && logFulllinkFailCfg == null) {
                    cfg = null;
                } else {
                    cfg = new FLConfig(
                            linkCfg == null ? new FLConfig.Link[0] : linkCfg,
                            singleCfg == null ? new FLConfig.Single(Collections.emptyMap()) : singleCfg,
                            appIdSampleCfg == null ? new FLConfig.AppIdSample(Collections.emptyMap()) : appIdSampleCfg,
                            pageTypeSampleCfg == null ? new FLConfig.PageTypeSample(Collections.emptyMap()) : pageTypeSampleCfg,
                            logFulllinkFailCfg == null ? new FLConfig.LogFullLinkFail(Collections.emptyMap()) : logFulllinkFailCfg
                    );
                }

                return saveFLConfig(cfg);
            }

            // The stored config supplies both the links an incremental response is applied to and
            // the value returned when the RPC throws.
            final FLConfig localFLCfg = readLocalConfig();
            try {
                // calculate full-link agreements
                final FLConfig.Link[] fullLinkCfg = fetchLinksByRpc(localFLCfg);
                // Null covers an unsuccessful response as well as any non-RPC error; existing
                // links are kept only when single parsing succeeded, otherwise saveFLConfig(null)
                // clears the stored config.
                if (fullLinkCfg == null) {
                    LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "fetchFLConfig, use origin config because there is no rpc data.");

                    final FLConfig cfg;
                    if (singleCfg != null) {
                        cfg = new FLConfig(localFLCfg != null ? localFLCfg.links : new FLConfig.Link[0], singleCfg, appIdSampleCfg, pageTypeSampleCfg, logFulllinkFailCfg);
                    } else {
                        cfg = null;
                    }

                    return saveFLConfig(cfg);
                }

                final FLConfig flConfig = new FLConfig(
                        fullLinkCfg,
                        singleCfg == null ? new FLConfig.Single(Collections.emptyMap()) : singleCfg,
                        appIdSampleCfg == null ? new FLConfig.AppIdSample(Collections.emptyMap()) : appIdSampleCfg,
                        pageTypeSampleCfg == null ? new FLConfig.PageTypeSample(Collections.emptyMap()) : pageTypeSampleCfg,
                        logFulllinkFailCfg == null ? new FLConfig.LogFullLinkFail(Collections.emptyMap()) : logFulllinkFailCfg
                );
                return saveFLConfig(flConfig);
            } catch (RpcException ex) {
                // Removing last_check_time makes shouldFetchFLConfig read 0, so the next check
                // falls outside any window and retries instead of waiting out the cooling period.
                getPrefs().edit().remove("last_check_time").apply();
                LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchFLConfig, rpc fetch error, reset cooling time. e: " + ex);
                return localFLCfg;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchFLConfig, unhandled error.", t);
        }

        return null;
    }

    /**
     * Re-reads ig_closeEachPage at most once per hour of elapsed realtime; only a missing value or
     * the exact string false keeps reporting on, so e.g. true or 1 turns it off. Outside the main
     * process it answers false without caching, and an error keeps the previous value.
     */
    @Override
    public final boolean isEachNodeReportEnabled() {
        try {
            final long cur = SystemClock.elapsedRealtime();
            if (eachNodeCheckTime < 0 || cur - eachNodeCheckTime >= 3600000) {
                if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "isEachNodeReportEnabled, not in main-process");
                    return false;
                }

                final ConfigService cfgService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (cfgService == null) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "isEachNodeReportEnabled, can't find config service.");
                    return eachNodeReportEnabled;
                }

                final String config = cfgService.getConfig("ig_closeEachPage");
                eachNodeReportEnabled = config == null || "false".equals(config);
                eachNodeCheckTime = cur;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "isEachNodeReportEnabled, unhandled error.", t);
        }
        return eachNodeReportEnabled;
    }

    /**
     * Same hourly cache for ig_handleTimeout with a default of 60; outside the main process or
     * without a config service the cached value is returned. A non-numeric value throws inside the
     * try, leaving both fields unchanged so the next call retries the read.
     */
    @Override
    public final long getHandleTimeout() {
        try {
            final long cur = SystemClock.elapsedRealtime();
            if (timeoutCheckTime < 0 || cur - timeoutCheckTime >= 3600000) {
                if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "getHandleTimeout, not in main-process");
                    return handleTimeout;
                }

                final ConfigService cfgService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (cfgService == null) {
                    LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "getHandleTimeout, can't find config service.");
                    return handleTimeout;
                }

                String config = cfgService.getConfig("ig_handleTimeout");
                handleTimeout = Long.parseLong(config == null ? "60" : config);
                timeoutCheckTime = cur;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "getHandleTimeout, unhandled error.", t);
        }
        return handleTimeout;
    }

    @Override
    public final List<String> getKeys() {
        return configKeys;
    }

    @Override
    public final void onConfigChange(final String key, String config) {
        try {
            // A change to ig_eachPageConfig invalidates the hourly per-node cache and zeroes
            // last_check_time, so the next shouldFetchFLConfig falls outside the window.
            if ("ig_eachPageConfig".equals(key)) {
                eachNodeCheckTime = -1;
                // 更新全链路私有配置时 清理一次时间
                getPrefs().edit().putLong("last_check_time", 0).apply();
                LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "onConfigChange, reset cooling time.");
            } else if ("ig_fullLinkConfig".equals(key) && config != null && !config.equals(lastFullLinkConfig)) {
                if (getPrefs().getInt("rpc_limit_type", 0) == 0) {
                    // 时间剃度
                    getPrefs().edit().putLong("last_check_time", 0).apply();
                    FullLinkSdk.getDriverApi().tryToFetchConfig(2);
                    lastFullLinkConfig = config;
                    LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "onConfigChange, force fetch cfg.");
                }
            } else if ("ig_logFulllinkFail".equals(key)) {
                getPrefs().edit().putLong("last_check_time", 0).apply();
                LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "onConfigChange, reset cooling time.");
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "onConfigChange, unhandled error.", t);
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            // The work is posted to a handler so the preference reads and the fetch trigger run
            // outside the receiver callback; the runnable keeps the intent.
            HandlerFactory.a().b().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if ("com.alipay.security.login".equals(intent.getAction())) {
                            String lastUId = getPrefs().getString("uid", null);
                            String curUId = intent.getStringExtra("userId");
                            // Acts only when the user id differs from the stored one, which
                            // includes a first login where the stored id is null.
                            if (!TextUtils.equals(lastUId, curUId)) {
                                SharedPreferences.Editor editor = getPrefs().edit();
                                try {
                                    // Dropping last_response_time makes fetchLinksByRpc send no
                                    // marker for the new user; apply in the finally block commits
                                    // the new uid even if the fetch trigger throws.
                                    editor.putString("uid", curUId).remove("last_response_time");
                                    FullLinkSdk.getDriverApi().tryToFetchConfig(2);
                                } finally {
                                    editor.apply();
                                }
                                LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "onReceive, update user info and fetch full cfg next time, curUId: " + curUId + ", lastUId: " + lastUId);
                            }
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "onReceive.async, unhandled error, intent: " + intent, t);
                    }
                }
            });
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "onReceive, unhandled error, intent: " + intent, t);
        }
    }

    /**
     * 获取预设剃度逻辑
     */
    private void fetchRpcStrategy(ConfigService cfgService) {
        // 私有动态配置 <关键链路采集剃度>
        try {
            // Reads ig_fullLinkRpcFetch; an empty or missing value leaves the stored switch and
            // limits as they were.
            String limitCfg = cfgService.getConfig("ig_fullLinkRpcFetch");
            if (TextUtils.isEmpty(limitCfg)) {
                return;
            }

            // {"open":1,"coldStart":1,"warmStart":1}
            JSONObject jsonObject = JSON.parseObject(limitCfg);
            Integer open = jsonObject.getInteger("open");
            if (open == null) {
                open = 0;
            }
            Integer coldStart = jsonObject.getInteger("coldStart");
            Integer warmStart = jsonObject.getInteger("warmStart");
            // Minutes become milliseconds: coldStart 30 gives 1800000 and warmStart 5 gives
            // 300000; a missing field restores the one-hour default, and a missing open stores
            // type 0.
            long rpcLimitCold = (coldStart != null) ? coldStart * 60 * 1000 : 3600000;
            long rpcLimitWarm = (warmStart != null) ? warmStart * 60 * 1000 : 3600000;
            // All three values go in one edit, so shouldFetchFLConfig and fetchFLConfig read a
            // matching set.
            getPrefs().edit()
                    .putInt("rpc_limit_type", open)
                    .putLong("rpc_limit_cold", rpcLimitCold)
                    .putLong("rpc_limit_warm", rpcLimitWarm)
                    .apply();

            LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "fetchRpcStrategy, open: " + open + ", coldStart: " + rpcLimitCold + ", warmStart: " + warmStart);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchRpcStrategy, unhandled error", t);
        }
    }

    /**
     * 示例：
     * <pre>
     * {
     *      "default":"0",
     *      "100":["com.alipay.android.phone.home.widget.HomeWidgetGroup"]
     * }
     * </pre>
     *
     * @param cfgService 服务
     * @return 配置信息
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static FLConfig.Single parseSingleConfig(ConfigService cfgService) {
        // Flattens ig_eachPageConfig into one map: the default key keeps its own rate and every id
        // listed under a numeric key maps to that number. The built-in default yields default=0
        // and the one listed class name mapped to 100.
        try {
            String aiAgreeCfg = cfgService.getConfig("ig_eachPageConfig");
            if (aiAgreeCfg == null) {
                aiAgreeCfg = "{\"default\":\"0\",\"100\":[\"com.alipay.android.phone.home.widget.HomeWidgetGroup\"]}";
            }
            final Map<String, Integer> ruleMap = new HashMap<>();
            final JSONObject rootObj = JSON.parseObject(aiAgreeCfg);
            for (String ruleType : rootObj.keySet()) {
                if ("default".equals(ruleType)) {
                    ruleMap.put(ruleType, rootObj.getInteger(ruleType));
                    continue;
                }
                // The appIds and pageTypes sections are handled by the two sibling parsers and
                // skipped here.
                if ("appIds".equals(ruleType) || "pageTypes".equals(ruleType)) {
                    continue;
                }
                // Any other non-numeric key throws and, through the catch, makes the whole result
                // null; an id listed under two rates keeps whichever key is visited last.
                Integer rate = Integer.parseInt(ruleType);
                JSONArray bhvPool = rootObj.getJSONArray(ruleType);
                for (int i = 0, size = bhvPool.size(); i < size; i++) {
                    String bhvId = bhvPool.getString(i);
                    ruleMap.put(bhvId, rate);
                }
            }
            return new FLConfig.Single(ruleMap);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchSingleCfgByConfigService, unhandled error.", t);
        }
        return null;
    }

    private static FLConfig.LogFullLinkFail parseLogFullLinkFailConfig(ConfigService cfgService) {
        // Maps each status code to its list of regex strings; codes with an empty array are
        // dropped, an empty or absent config or an all-empty result gives null, and a malformed
        // entry makes the whole result null.
        try {
            String logFullLinkFailCfg = cfgService.getConfig("ig_logFulllinkFail");
            if (logFullLinkFailCfg == null || TextUtils.isEmpty(logFullLinkFailCfg)) {
                return null;
            }

            Map<String, List<String>> configMap = new HashMap<>();
            JSONObject rootObject = JSON.parseObject(logFullLinkFailCfg);
            for (String statusCode : rootObject.keySet()) {
                JSONArray regexArray = rootObject.getJSONArray(statusCode);
                List<String> regexList = new ArrayList<>();
                for (int i = 0; i < regexArray.size(); i++) {
                    String regex = regexArray.getString(i);
                    regexList.add(regex);
                }
                if (regexList.size() > 0) {
                    configMap.put(statusCode, regexList);
                }
            }

            if (configMap.size() > 0) {
                return new FLConfig.LogFullLinkFail(configMap);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchLogFullLinkFailCfgByConfigService, unhandled error.", t);
        }
        return null;
    }

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static FLConfig.AppIdSample parseAppIdSampleConfig(ConfigService cfgService) {
        // Reads only the appIds object of ig_eachPageConfig, e.g. {"appIds":{"50":["a","b"]}}
        // gives a=50 and b=50; without that section the result is null, which fetchFLConfig later
        // replaces or saveFLConfig skips.
        try {
            String aiAgreeCfg = cfgService.getConfig("ig_eachPageConfig");
            if (aiAgreeCfg == null) {
                aiAgreeCfg = "{\"default\":\"0\",\"100\":[\"com.alipay.android.phone.home.widget.HomeWidgetGroup\"]}";
            }
            final Map<String, Integer> ruleMap = new HashMap<>();
            final JSONObject rootObj = JSON.parseObject(aiAgreeCfg);
            if (rootObj.containsKey("appIds")) {
                JSONObject appIdObj = rootObj.getJSONObject("appIds");
                for (String rate : appIdObj.keySet()) {
                    Integer rateValue = Integer.parseInt(rate);
                    JSONArray bhvPool = appIdObj.getJSONArray(rate);
                    for (int i = 0, size = bhvPool.size(); i < size; i++) {
                        String bhvId = bhvPool.getString(i);
                        ruleMap.put(bhvId, rateValue);
                    }
                }
                return new FLConfig.AppIdSample(ruleMap);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchAppIdSampleCfgByConfigService, unhandled error.", t);
        }
        return null;
    }

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static FLConfig.PageTypeSample parsePageTypeSampleConfig(ConfigService cfgService) {
        // Same scheme as parseAppIdSampleConfig, applied to the pageTypes section.
        try {
            String aiAgreeCfg = cfgService.getConfig("ig_eachPageConfig");
            if (aiAgreeCfg == null) {
                aiAgreeCfg = "{\"default\":\"0\",\"100\":[\"com.alipay.android.phone.home.widget.HomeWidgetGroup\"]}";
            }
            final Map<String, Integer> ruleMap = new HashMap<>();
            final JSONObject rootObj = JSON.parseObject(aiAgreeCfg);
            if (rootObj.containsKey("pageTypes")) {
                JSONObject appIdObj = rootObj.getJSONObject("pageTypes");
                for (String rate : appIdObj.keySet()) {
                    Integer rateValue = Integer.parseInt(rate);
                    JSONArray bhvPool = appIdObj.getJSONArray(rate);
                    for (int i = 0, size = bhvPool.size(); i < size; i++) {
                        String bhvId = bhvPool.getString(i);
                        ruleMap.put(bhvId, rateValue);
                    }
                }
                return new FLConfig.PageTypeSample(ruleMap);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchPageTypeSampleCfgByConfigService, unhandled error.", t);
        }
        return null;
    }

    /**
     * ig_fullLinkConfig
     */
    @Deprecated
    private FLConfig.Link[] parseLinkConfig(ConfigService cfgService) {
        // Each top-level key of ig_fullLinkConfig names a link with a comma-separated page list, a
        // version v, an optional string rate defaulting to 100 and an optional env object of
        // trigger arrays. Example: {"L":{"page":"A,B","v":"1"}} gives one link L with pages A and
        // B, rate 100 and no envs.
        try {
            final String config = cfgService.getConfig("ig_fullLinkConfig");
            // An absent or empty key yields an empty array rather than null, so only a parse error
            // counts as having no link config.
            if (config == null || TextUtils.isEmpty(config)) {
                return new FLConfig.Link[0];
            }

            final JSONObject queryObj = JSON.parseObject(config);
            List<FLConfig.Link> linkPool = new LinkedList<>();
            for (String name : queryObj.keySet()) {
                JSONObject keyObj = queryObj.getJSONObject(name);
                final String pagePool = keyObj.getString("page");
                final String ver = keyObj.getString("v");
                int per = 100;
                if (keyObj.containsKey("rate")) {
                    String parsePer = keyObj.getString("rate");
                    per = Integer.parseInt(parsePer);
                }
                // A missing page field throws here and turns the whole result into null.
                String[] pages = pagePool.split(",");
                FLConfig.Page[] pagePools = new FLConfig.Page[pages.length];
                for (int i = 0, size = pages.length; i < size; i++) {
                    pagePools[i] = new FLConfig.Page(pages[i]);
                }

                FLConfig.Env[] envArr;
                if (keyObj.containsKey("env")) {
                    final JSONObject envObj = keyObj.getJSONObject("env");
                    final Set<String> envKeys = envObj.keySet();
                    // Env entries follow the key order of the JSON object; each key becomes an env
                    // name with its trigger array.
                    envArr = new FLConfig.Env[envKeys.size()];
                    int envIdx = 0;
                    for (String envKey : envKeys) {
                        final JSONArray triggerArr = envObj.getJSONArray(envKey);
                        final int len = triggerArr.size();
                        String[] triggers = new String[len];
                        for (int i = 0; i < len; i++) {
                            triggers[i] = triggerArr.getString(i);
                        }
                        envArr[envIdx++] = new FLConfig.Env(envKey, triggers);
                    }
                } else {
                    envArr = new FLConfig.Env[0];
                }

                FLConfig.Link link = new FLConfig.Link(name, ver, per, envArr, pagePools);
                linkPool.add(link);
            }
            // Recorded only after a successful parse, so onConfigChange ignores callbacks that
            // repeat this value.
            lastFullLinkConfig = config;
            return linkPool.toArray(new FLConfig.Link[0]);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "fetchLinkCfgByConfigService, unhandled error.", t);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private FLConfig.Link[] fetchLinksByRpc(FLConfig localCfg) {
        // Requests link definitions over RPC and merges them: on an incremental response the
        // stored links minus deleted codes come first and the returned configs are appended; on a
        // full response only the returned configs are kept. RpcException propagates so
        // fetchFLConfig can reset the cooling window; any other error or an unsuccessful response
        // yields null.
        try {
            final Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            final String curUId = getPrefs().getString("uid", null);
            final String lastResponseTime;
            // The marker is sent only when a stored config exists, since an increment needs stored
            // links to apply to; without one the request carries null.
            if (localCfg != null) {
                lastResponseTime = getPrefs().getString("last_response_time", null);
            } else {
                lastResponseTime = null;
            }
            final SxmConfigReq req = buildSxmConfigReq(AppInfo.createInstance(app), lastResponseTime, curUId);
            final SxmConfigRpcFacade sxmConfigRpcFacade = new MpaasRpcServiceImpl(app).getBgRpcProxy(SxmConfigRpcFacade.class);
            final SxmConfigResp resp = sxmConfigRpcFacade.getSxmConfig(req);

            final Boolean success = resp.success;
            // success must be exactly TRUE; null or FALSE both mean there is nothing to update.
            if (success != Boolean.TRUE) {
                LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "fetchLinkCfgByRpc, there is no data need update.");
                return null;
            }

            final List<FLConfig.Link> links = new LinkedList<>();
            // increment must be exactly TRUE; anything else is handled as a full replacement.
            if (resp.increment == Boolean.TRUE) {
                // 增量更新
                if (localCfg != null && localCfg.links != null && localCfg.links.length > 0) {
                    Collections.addAll(links,
                            localCfg.links);
                }
                if (resp.deleteConfigs != null && !resp.deleteConfigs.isEmpty()) {
                    final Iterator<FLConfig.Link> iterator = links.iterator();
                    while (iterator.hasNext()) {
                        FLConfig.Link next = iterator.next();
                        // Removal matches each stored link's code against the returned delete
                        // list.
                        if (resp.deleteConfigs.contains(next.code)) {
                            iterator.remove();
                        }
                    }
                }
                LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "fetchLinkCfgByRpc, increment update, lastResp: " + lastResponseTime + ", uid: " + curUId + ", lastFlCfg: " + (localCfg != null));
            } else {
                // 全量更新
                LoggerFactory.getTraceLogger().debug("FLink.FLMainCfgProvider", "fetchLinkCfgByRpc, full update, lastResp: " + lastResponseTime + ", uid: " + curUId + ", lastFlCfg: " + (localCfg != null));
            }

            if (resp.configs != null && !resp.configs.isEmpty()) {
                for (SxmConfigVersion cfg : (List<SxmConfigVersion>) resp.configs) {
                    // A rate that is not an integer throws and is caught below, so the marker is
                    // not advanced.
                    final FLConfig.Link link = new FLConfig.Link(
                            cfg.code,
                            cfg.v,
                            Integer.parseInt(cfg.rate),
                            parseEnvs(cfg),
                            parsePages(cfg));
                    links.add(link);
                }
            }
            // The marker is stored only after every config converted, so a failed conversion
            // leaves the next request asking from the previous point.
            getPrefs().edit().putString("last_response_time", resp.responseTime).apply();
            return links.toArray(new FLConfig.Link[0]);
        } catch (RpcException ex) {
            throw ex;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "Unhandled error.", t);
        }
        return null;
    }

    private FLConfig readLocalConfig() {
        // Restores the JSON written by saveFLConfig; the keys read here (single, appIds,
        // pageTypes, logFulllinkFail, and links with code, version, rate, pages and envList) must
        // stay in step with the writer. Returns null when the token or JSON is absent, when the
        // token differs, or on any parse error.
        try {
            final int lastToken = getPrefs().getInt("cfg_token", -1);
            if (lastToken == -1) {
                LoggerFactory.getTraceLogger().warn("FLink.FLMainCfgProvider", "readFLCfg, can't find cfg token and cancel it.");
                return null;
            }

            final String cfg = getPrefs().getString("cfg", null);
            if (TextUtils.isEmpty(cfg)) {
                return null;
            }

            // cfg_token holds the String hashCode of the JSON saved in the same edit; a mismatch
            // means the stored text is not what saveFLConfig wrote, so it is discarded.
            if (cfg.hashCode() != lastToken) {
                LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "readFLCfg, invalid token and cancel it.");
                return null;
            }

            final JSONObject rootObj = JSON.parseObject(cfg);
            final FLConfig.Single singleCfg;
            final FLConfig.AppIdSample appIdCfg;
            final FLConfig.PageTypeSample pageTypeCfg;
            final FLConfig.LogFullLinkFail logFulllinkFailCfg;
            final FLConfig.Link[] links;

            // Absent sections become empty maps so a restored config has non-null parts, unlike
            // the limit type -1 path of fetchFLConfig.
            if (rootObj.containsKey("single")) {
                final JSONObject singleRoot = rootObj.getJSONObject("single");
                final ArrayMap<String, Integer> singleMap = new ArrayMap<>(singleRoot.size());
                final Set<String> singleKeys = singleRoot.keySet();
                for (String behaviorId : singleKeys) {
                    singleMap.put(behaviorId, singleRoot.getInteger(behaviorId));
                }
                singleCfg = new FLConfig.Single(singleMap);
            } else {
                singleCfg = new FLConfig.Single(Collections.emptyMap());
            }

            if (rootObj.containsKey("appIds")) {
                final JSONObject appIdRoot = rootObj.getJSONObject("appIds");
                final ArrayMap<String, Integer> configMap = new ArrayMap<>(appIdRoot.size());
                final Set<String> keys = appIdRoot.keySet();
                for (String key : keys) {
                    configMap.put(key, appIdRoot.getInteger(key));
                }
                appIdCfg = new FLConfig.AppIdSample(configMap);
            } else {
                appIdCfg = new FLConfig.AppIdSample(Collections.emptyMap());
            }

            if (rootObj.containsKey("pageTypes")) {
                final JSONObject pageTypeRoot = rootObj.getJSONObject("pageTypes");
                final ArrayMap<String, Integer> configMap = new ArrayMap<>(pageTypeRoot.size());
                final Set<String> keys = pageTypeRoot.keySet();
                for (String key : keys) {
                    configMap.put(key, pageTypeRoot.getInteger(key));
                }
                pageTypeCfg = new FLConfig.PageTypeSample(configMap);
            } else {
                pageTypeCfg = new FLConfig.PageTypeSample(Collections.emptyMap());
            }

            if (rootObj.containsKey("logFulllinkFail")) {
                final JSONObject logFullLinkRoot = rootObj.getJSONObject("logFulllinkFail");
                final ArrayMap<String, List<String>> configMap = new ArrayMap<>(logFullLinkRoot.size());
                final Set<String> keys = logFullLinkRoot.keySet();
                for (String key : keys) {
                    final JSONArray regexArray = logFullLinkRoot.getJSONArray(key);
                    // Status codes with a null or empty regex array are skipped.
                    if (regexArray == null || regexArray.size() <= 0) {
                        continue;
                    }
                    final List<String> regexList = new ArrayList<>();
                    for (int i = 0; i < regexArray.size(); i++) {
                        String regex = regexArray.getString(i);
                        regexList.add(regex);
                    }
                    configMap.put(key, regexList);
                }
                logFulllinkFailCfg = new FLConfig.LogFullLinkFail(configMap);
            } else {
                logFulllinkFailCfg = new FLConfig.LogFullLinkFail(Collections.emptyMap());
            }

            if (rootObj.containsKey("links")) {
                final JSONArray linkRoot = rootObj.getJSONArray("links");
                final int len = linkRoot.size();
                links = new FLConfig.Link[len];
                for (int i = 0; i < len; i++) {
                    final JSONObject linkObj = linkRoot.getJSONObject(i);

                    final FLConfig.Page[] pages;
                    if (linkObj.containsKey("pages")) {
                        final JSONArray pagesObj = linkObj.getJSONArray("pages");
                        final int len2 = pagesObj.size();
                        pages = new FLConfig.Page[len2];
                        for (int k = 0; k < len2; k++) {
                            final String pageId = pagesObj.getString(k);
                            final FLConfig.Page page = new FLConfig.Page(pageId);
                            pages[k] = page;
                        }
                    } else {
                        pages = new FLConfig.Page[0];
                    }

                    final FLConfig.Env[] envArray;
                    if (linkObj.containsKey("envList")) {
                        final JSONArray envs = linkObj.getJSONArray("envList");
                        final int len2 = envs.size();
                        envArray = new FLConfig.Env[len2];
                        for (int j = 0; j < len2; j++) {
                            final JSONObject env = envs.getJSONObject(j);

                            final JSONArray triggersObj = env.getJSONArray("triggers");
                            final int len3 = triggersObj.size();
                            final String[] triggerArray = new String[len3];
                            for (int k = 0; k < len3; k++) {
                                final String trigger = triggersObj.getString(k);
                                triggerArray[k] = trigger;
                            }

                            final FLConfig.Env envObj = new FLConfig.Env(env.getString("name"), triggerArray);
                            envArray[j] = envObj;
                        }
                    } else {
                        envArray = new FLConfig.Env[0];
                    }

                    // rate is read with getIntValue, so a missing rate becomes 0.
                    final FLConfig.Link link = new FLConfig.Link(
                            linkObj.getString("code"),
                            linkObj.getString("version"),
                            linkObj.getIntValue("rate"),
                            envArray,
                            pages
                    );
                    links[i] = link;
                }
            } else {
                links = new FLConfig.Link[0];
            }
            return new FLConfig(links, singleCfg, appIdCfg, pageTypeCfg, logFulllinkFailCfg);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "readFLCfg, unhandled error.", t);
        }

        return null;
    }

    private FLConfig saveFLConfig(FLConfig cfg) {
        // Serialises only non-empty sections, so an empty map is stored as an absent key and reads
        // back as an empty map. A null config removes both keys so readLocalConfig then returns
        // null. The input is returned as given, even when writing fails.
        try {
            if (cfg != null) {
                final JSONObject rootObj = new JSONObject(3);
                if (cfg.single != null && cfg.single.grayMap != null && !cfg.single.grayMap.isEmpty()) {
                    final JSONObject singleMapObj = new JSONObject(cfg.single.grayMap.size());
                    singleMapObj.putAll(cfg.single.grayMap);
                    rootObj.put("single", singleMapObj);
                }

                if (cfg.appIdSample != null && cfg.appIdSample.grayMap != null && !cfg.appIdSample.grayMap.isEmpty()) {
                    final JSONObject appIdsObj = new JSONObject(cfg.appIdSample.grayMap.size());
                    appIdsObj.putAll(cfg.appIdSample.grayMap);
                    rootObj.put("appIds", appIdsObj);
                }

                if (cfg.pageTypeSample != null && cfg.pageTypeSample.grayMap != null && !cfg.pageTypeSample.grayMap.isEmpty()) {
                    final JSONObject pageTypesObj = new JSONObject(cfg.pageTypeSample.grayMap.size());
                    pageTypesObj.putAll(cfg.pageTypeSample.grayMap);
                    rootObj.put("pageTypes", pageTypesObj);
                }

                if (cfg.logFullLinkFail != null && cfg.logFullLinkFail.configMap != null && !cfg.logFullLinkFail.configMap.isEmpty()) {
                    final JSONObject logFullLinkObj = new JSONObject(cfg.logFullLinkFail.configMap.size());
                    for (Map.Entry<String, List<String>> item : cfg.logFullLinkFail.configMap.entrySet()) {
                        String statusCode = item.getKey();
                        List<String> regexList = item.getValue();
                        // Entries with an empty code or no regexes are left out.
                        if (TextUtils.isEmpty(statusCode) || regexList == null || regexList.isEmpty()) {
                            continue;
                        }
                        JSONArray regexArray = new JSONArray();
                        regexArray.addAll(regexList);
                        logFullLinkObj.put(statusCode, regexArray);
                    }
                    rootObj.put("logFulllinkFail", logFullLinkObj);
                }

                if (cfg.links != null && cfg.links.length > 0) {
                    final JSONArray linksObj = new JSONArray(cfg.links.length);
                    for (FLConfig.Link link : cfg.links) {
                        // Null entries in the link array are skipped rather than written.
                        if (link == null) {
                            continue;
                        }
                        final JSONObject linkObj = new JSONObject(5);
                        linkObj.put("code", link.code);
                        linkObj.put("version", link.version);
                        //noinspection UnnecessaryBoxing
                        linkObj.put("rate", Integer.valueOf(link.rate));

                        if (link.pages != null && link.pages.length > 0) {
                            final JSONArray pagesObj = new JSONArray(link.pages.length);
                            for (FLConfig.Page page : link.pages) {
                                pagesObj.add(page.pageId);
                            }
                            linkObj.put("pages", pagesObj);
                        }

                        if (link.envList != null && link.envList.length > 0) {
                            final JSONArray envsObj = new JSONArray(link.envList.length);
                            for (FLConfig.Env env : link.envList) {
                                final JSONObject envObj = new JSONObject(2);
                                envObj.put("name", env.name);
                                final JSONArray triggerArr = new JSONArray(env.triggers.length);
                                for (String trigger : env.triggers) {
                                    triggerArr.add(trigger);
                                }
                                envObj.put("triggers", triggerArr);
                                envsObj.add(envObj);
                            }
                            linkObj.put("envList", envsObj);
                        }

                        linksObj.add(linkObj);
                    }
                    rootObj.put("links", linksObj);
                }

                final String cfgJson = rootObj.toJSONString();
                // JSON and its hash token are written in one edit; an exception earlier in this
                // method skips the edit and leaves the previous stored pair in place.
                getPrefs().edit().putString("cfg", cfgJson).putInt("cfg_token", cfgJson.hashCode()).apply();
            } else {
                getPrefs().edit().remove("cfg").remove("cfg_token").apply();
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", "saveFLCfg, unhandled error.", t);
        }

        return cfg;
    }

    /**
     * Converts RPC env entries into Env objects, using the key as name and the value list as
     * triggers; null or empty input gives an empty array.
     */
    private static FLConfig.Env[] parseEnvs(SxmConfigVersion cfg) {
        if (cfg.env == null || cfg.env.isEmpty()) {
            return new FLConfig.Env[0];
        }
        FLConfig.Env[] envs = new FLConfig.Env[cfg.env.size()];
        for (int i = 0, len = cfg.env.size(); i < len; i++) {
            SxmEnv env = (SxmEnv) cfg.env.get(i);
            envs[i] = new FLConfig.Env(env.key, (String[]) env.value.toArray(new String[0]));
        }
        return envs;
    }

    /**
     * Converts RPC page entries into Page objects by page id; null or empty input gives an empty
     * array.
     */
    private static FLConfig.Page[] parsePages(SxmConfigVersion cfg) {
        if (cfg.pages == null || cfg.pages.isEmpty()) {
            return new FLConfig.Page[0];
        }
        FLConfig.Page[] pages = new FLConfig.Page[cfg.pages.size()];
        for (int i = 0, len = cfg.pages.size(); i < len; i++) {
            SxmPage page = (SxmPage) cfg.pages.get(i);
            pages[i] = new FLConfig.Page(page.pageId);
        }
        return pages;
    }

    /**
     * Lazily opens fl_v2_cfg_fixed with a double-checked lock on the class; every key used in this
     * class lives in this file, which is separate from the fl_v2_cfg file that deleteProblemSpFile
     * removes.
     */
    private SharedPreferences getPrefs() {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            return prefs;
        }
        synchronized (FLMainProcessConfigProvider.class) {
            if (this.prefs == null) {
                final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                this.prefs = context.getSharedPreferences("fl_v2_cfg_fixed", Context.MODE_PRIVATE);
            }
        }
        return this.prefs;
    }

    /**
     * Delays the first background config check until the app has been up for a while; once the
     * flag is set it returns immediately.
     */
    private void waitForStartup() {
        if (startupWaited) {
            return;
        }

        // Never block the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread the flag stays unset, so a later background call may still wait.
            return;
        }

        // Block for 3s while the app is still starting up
        if (StartupParam.getInstance().getTimeStamp() != 0 && SystemClock.elapsedRealtime() - StartupParam.getInstance().getTimeStamp() >= 3000) {
            // Startup timestamp known and at least 3000 ms old: no wait is needed.
            startupWaited = true;
            return;
        }

        LoggerFactory.getTraceLogger().info("FLink.FLMainCfgProvider", "blockInStartup, block operation 3s.");
        // Otherwise sleeps a full 3 s whatever time has already passed, e.g. 1 s after startup it
        // still sleeps 3 s; a zero timestamp also leads here.
        SystemClock.sleep(3000);
        startupWaited = true;
    }

    /**
     * Calls InsideUtils.isInside by reflection; a missing class or any failure is logged and
     * counts as false. True sends fetchFLConfig to the ig_fullLinkConfig path whenever the switch
     * is not -1.
     */
    private static boolean isNebulaInside() {
        try {
            final Class<?> utilClazz = Class.forName("com.alipay.mobile.nebula.util.InsideUtils");
            final Method method = utilClazz.getDeclaredMethod("isInside");
            return (boolean) method.invoke(null);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLMainCfgProvider", t);
        }
        return false;
    }

    /**
     * Fills the RPC request with product version and id, device brand, model, OS version, device
     * id, the stored user id and the marker; the user id is null until a login broadcast has
     * stored one.
     */
    private static SxmConfigReq buildSxmConfigReq(AppInfo appInfo, String lastResp, String curUId) {
        final SxmConfigReq req = new SxmConfigReq();
        req.clientVersion = appInfo.getProductVersion();
        req.systemType = "android";
        req.lastResponseTime = lastResp;
        req.mobileBrand = DeviceInfo.getInstance().getmMobileBrand();
        req.mobileModel = DeviceInfo.getInstance().getmMobileModel();
        req.osVersion = DeviceInfo.getInstance().getOsVersion();
        req.productId = appInfo.getProductID();
        req.userId = curUId;
        req.utdid = DeviceInfo.getInstance().getmDid();
        return req;
    }
}
