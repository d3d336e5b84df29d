/*
 * Decides, per config key, whether a gray config value should be replaced by its recorded stable
 * value, and rolls such keys back when the stability module reports a crash. Config updates arrive
 * through updateConfigInfo2RollBack and updateFromSync, which keep an in-memory map of ConfigInfo
 * records mirrored into a dedicated SharedPreferences file, and getConfigFromRollBack answers
 * queries against that map. On a crash, the listener registered by registerAbnormalListener calls
 * crashDoRollbackGaryKeysIn30Min, which pushes stable values through notifyConfigsChange, reports
 * the rolled keys, and persists a rollback-mode flag and time in the config SharedPreferences.
 * updateRollBackMode later leaves rollback mode once the rollback window has passed and pushes
 * current values back. A master switch, parsed into a static OpenRollBackInfo, gates both queries
 * and crash rollback.
 */
package com.alipay.mobile.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.base.config.model.ConfigInfo;
import com.alipay.mobile.base.config.model.OpenRollBackInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.stability.Stability;
import com.alipay.stability.abnormal.api.ADCApi;
import com.alipay.stability.abnormal.api.model.Abnormal;
import com.alipay.stability.abnormal.api.model.AbnormalReq;
import com.alipay.stability.abnormal.api.model.abnormal.Crash;
import com.alipay.stability.event.api.RollbackEvent;
import com.alipay.stability.event.api.vo.RollbackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 自愈中心:
 * (1)灰度key超限降级处理,迷你crash紧急降级导致的key降级处理
 * (2)主开关查询,方便进行降级兜底,解决灰度key失效的问题
 */
public class SelfHealingCenter {

    private static final String TAG = "SelfHealingCenter";

    // confgiCenter存储回滚配置本地sp对应的名字
    public static final String SP_ROLL_BACK_KEYS = "CommonConfig_RollBackKeys";

    /**
     * Shared by the singleton and the static registerAbnormalListener; stays null until
     * parseMasterConfig or isInRollBackMode creates it, and getConfigFromRollBack treats null as
     * the switch being off.
     */
    private static OpenRollBackInfo mOpenRollBackInfo; //回滚开关对象

    // 回滚时刻说明模式是否有效
    public static final String CONFIG_SP_FLAG_IN_ROLLBACK_MODE   = "config_sp_flag_in_rollback_mode";
    /**
     * Key in the config SharedPreferences holding the time in milliseconds of the last crash
     * rollback as a decimal string; isInRollBackMode and updateRollBackMode measure the rollback
     * window from it.
     */
    public static final String CONFIG_SP_LAST_DO_ROLLBACK_TIME   = "config_sp_last_do_rollback_time";
    // master开关的key
    public static final String CONFIG_KEY_IG_OPENCONFIGIMMUNITY = "ig_openConfigImmunity";
    // MD兜底配置的key
    public static final String CONFIG_KEY_IG_ROLLBACKCONFIG_CTRL = "ig_rollbackConfig_ctrl";
    // MD兜底配置的key 灰度key白名单
    public static final String CONFIG_KEY_IG_ROLLBACKCONFIG_BL   = "ig_rollbackConfig_bl";
    // 稳定性异常处理change
    public static final String CONFIG_KEY_STABILITY_ABNORMALCONFIG   = "Stability_AbnormalConfig";

    /**
     * Built-in keys that getConfigFromRollBack, notifyCrashRollback and notifyRestoreRollback
     * skip; isWhiteKey also consults mConfigWhiteList.
     */
    private static HashMap<String, Boolean> keyWhiteList = new HashMap<String, Boolean>(); // 灰度key白名单
    /**
     * White list supplied through the ig_rollbackConfig_bl config as a JSON array of key names,
     * rebuilt by updateRollbackConfig.
     */
    private static HashMap<String, Boolean> mConfigWhiteList = new HashMap<String, Boolean>(); // 兜底配置backList
    /**
     * Set by the first crash rollback that passes the debug and master switch checks; nothing in
     * this class sets it back to false, so at most one crash rollback runs per process.
     */
    private static boolean mIsCrashInvoke = false;

    static {
        // The four control keys are white-listed from class load, before any server white list has
        // been read.
        keyWhiteList.put(CONFIG_KEY_IG_ROLLBACKCONFIG_CTRL, true);
        keyWhiteList.put(CONFIG_KEY_IG_OPENCONFIGIMMUNITY, true);
        keyWhiteList.put(CONFIG_KEY_IG_ROLLBACKCONFIG_BL, true);
        keyWhiteList.put(CONFIG_KEY_STABILITY_ABNORMALCONFIG, true);
    }

    // 是否回退到稳定值
    private Boolean isRollBackMode      = null;
    // 该集合的目的:上报
    private List<RollbackInfo.RollbackItem> mReportRollbackKeys   = new ArrayList<RollbackInfo.RollbackItem>();
    /**
     * Gray keys with autoRollback off that pass the same time and ratio checks as rolled-back
     * keys; they are reported as potential rollbacks only, while mReportRollbackKeys holds the
     * autoRollback keys.
     */
    private List<RollbackInfo.RollbackItem> mReportSuspectedkeys  = new ArrayList<RollbackInfo.RollbackItem>();
    /**
     * Filled only by generateCrashLogKeys with key to current value, and cleared at the start of
     * each call.
     */
    private HashMap<String, String> mReportCrashkeys       = new HashMap<String, String>(); //上报的Key的列表
    // 回滚算法所依赖的信息放入缓存,减少gc
    private Map<String, ConfigInfo> mRollbackConfigInfoMap = null;
    /**
     * Overwritten by each initRollBackKeysFromSp run; notifyRestoreRollback judges keys at this
     * time instead of the current time.
     */
    private long           lastInitTime  = System.currentTimeMillis(); // 最近一次初始化回滚配置的时间
    /**
     * Upper bound on greyPermillage; a key whose gray ratio is above it is never rolled back. The
     * default 200 per mille is 20 percent; updateRollbackConfig may replace it from "rateMax".
     */
    private int            mRateMax      = 200;
    /**
     * Maximum age, measured from lastModifiedTime, for a key to be rolled back; replaced from
     * "updateTime" by updateRollbackConfig.
     */
    private long           mUpdateTime   = 30 * 60 * 1000;  // 默认30分钟
    /**
     * Maximum age, measured from fetchTime, for a key to be rolled back; replaced from "fetchTime"
     * by updateRollbackConfig.
     */
    private long           mFetchTime    = 30 * 60 * 1000;  // 默认30分钟
    /**
     * How long rollback mode lasts after a crash rollback; replaced from "rollbackTime" by
     * updateRollbackConfig.
     */
    private long mRollbackAvailableTime  = 30 * 60 * 1000; // 兜底配置有效时长(半小时)

    /**
     * Set in the finally of initRollBackKeysFromSp even when loading fails; while false, loaders
     * first refresh rollback mode and the control config, and initRollBackKeysFromSp writes its
     * parsed records back to the rollback SharedPreferences.
     */
    private static boolean isInited           = false;   // 初始化标记
    /**
     * Set by setApplicationContext, or taken lazily from the log context by getRollbackSP and
     * getConfigSP.
     */
    Context                mContext           = null;     // 配置中心Application
    /**
     * Opened lazily by getRollbackSP; stays null while no context is available.
     */
    SharedPreferences      mRollbackSP        = null;  // 兜底配置sp本地备份
    /**
     * Opened lazily by getConfigSP; holds the rollback-mode flag and the last rollback time.
     */
    SharedPreferences      mConfigSP          = null;  // 配置中心的sp

    /**
     * Held statically so the registered listener keeps a reference from this class.
     */
    private static ADCApi.AbnormalListener mAbnormalListener;
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance, and every
     * public entry point runs on it.
     */
    public static SelfHealingCenter INSTANCE = new SelfHealingCenter();

    /**
     * Construction does no I/O because init has an empty body; all state is loaded on first use.
     */
    private SelfHealingCenter() {
        init();
    }

    private void init() {
    }

    /**
     * 查询告警机制
     * @param key 灰度key
     * @return ret==null return 用configInfo实际的值替换
     */
    public String getConfigFromRollBack(String key) {
        // 查询主开关是否打开(fast)
        if (mOpenRollBackInfo == null || !mOpenRollBackInfo.isOpenRollBack) {
            // A null result means the caller keeps the normal value; a non-null result, possibly
            // empty, is the stable value to use instead. The master switch is checked first as a
            // plain field read.
            return null;
        }
        // 快速返回
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 白名单key不回滚
        if (isWhiteKey(key)) {
            // White-listed keys always keep their normal value, whatever their record says.
            return null;
        }
        // The cache is filled lazily on the first query. If loading fails the field stays null,
        // and the query returns null.
        if (mRollbackConfigInfoMap == null) {
            // The map is loaded only once here; later calls reuse it until
            // updateConfigInfo2RollBack replaces or edits it.
            mRollbackConfigInfoMap = initRollBackKeysFromSp(false);
        }
        if (mRollbackConfigInfoMap == null) {
            return null;
        }
        ConfigInfo value = mRollbackConfigInfoMap.get(key);
        if (value == null) {
            return null;
        }
        // Keys that only log, with autoRollback off, are reported at load time but never answered
        // with a stable value.
        if (!value.autoRollback) { // 非自动回滚key，只是上传日志
            return null;
        }
        // 非灰度key(fast)
        if (!value.gray) {
            return null;
        }
        // 已经回滚的灰度key
        if (isInRollBackMode(null) && value.isRollbackTimePullGeryKey) {
            // Keys first seen while rollback mode was active are marked by
            // updateConfigInfo2RollBack and are not swapped for stable values while the mode
            // lasts.
            return null;
        }
        long fetchTime = value.fetchTime;
        // 时间异常(fast)
        if (fetchTime < 1) {
            // A fetchTime below 1 means the record was never stamped by updateConfigInfo2RollBack.
            return null;
        }
        long currentTime = System.currentTimeMillis();
        // 超过拉取有效时长
        if (currentTime - fetchTime > mFetchTime) {
            // With the default 30 minutes, a key fetched 31 minutes ago gives 1,860,000 ms, above
            // 1,800,000 ms, and returns null.
            return null;
        }
        long lastModifiedTime = 0;
        try {
            // If the string does not parse, lastModifiedTime stays 0, so the age check below fails
            // and the key is not rolled back.
            lastModifiedTime = Long.parseLong(value.lastModifiedTime);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // 超过更新有效时长
        if (currentTime - lastModifiedTime > mUpdateTime) {
            return null;
        }
        // 千分比有效
        if (value.greyPermillage > mRateMax) {
            // With the default mRateMax of 200, a key released to 300 per mille returns null,
            // while one at 150 may still be rolled back.
            return null;
        }

        // 稳定值无效依然alarm
        if (value.stableValue == null) {
            // A missing stable value still gives a non-null result, so callers see a rollback hit
            // with an empty value.
            return "";
        }
        return value.stableValue;
    }

    /**
     * 针对crash进行灰度回滚操作
     * @param abnormal  stability给出的异常对象
     */
    public boolean crashDoRollbackGaryKeysIn30Min(String bizID, Abnormal abnormal) {
        try {
            // All guards run before the mutex, so a call rejected for a debug build, a dev or test
            // product or an off switch does not use up the single crash rollback.
            SharedPreferences localConfigSP = getConfigSP();
            if (localConfigSP == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min configSp is null");
                return false;
            }
            // 调试发布下不致灰
            if (ApplicationInfoProvider.getInstance().isDebuggable()) {
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min is debug not doRollbackGaryKeysIn30Min");
                return false;
            }
            // 开发/测试产品不致灰
            String productId = LoggerFactory.getLogContext().getProductId();
            // A product id or release type containing dev or test, in any case, blocks rollback; a
            // null value does not block.
            if (productId != null && (productId.toLowerCase().contains("dev") || productId.toLowerCase().contains("test"))){
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min productId is debug not doRollbackGaryKeysIn30Min");
                return false;
            }
            // 调试发布下不致灰
            String releaseType = LoggerFactory.getLogContext().getReleaseType();
            if (releaseType != null && (releaseType.toLowerCase().contains("dev") || releaseType.toLowerCase().contains("test"))){
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min releaseType is debug not doRollbackGaryKeysIn30Min");
                return false;
            }
            // 从基础抛出master开关情况
            String openConfig = SimpleConfigGetter.INSTANCE.getConfig(CONFIG_KEY_IG_OPENCONFIGIMMUNITY);
            // parseMasterConfig always leaves mOpenRollBackInfo non-null, so the next line can
            // read it directly.
            parseMasterConfig(openConfig);
            if (!mOpenRollBackInfo.isOpenRollBack) {
                return false;
            }
            // Refreshes the time windows, mRateMax and the server white list before any key is
            // judged.
            updateRollbackConfig();  // 先查看回滚开关
            long currentTimeMillis = System.currentTimeMillis();
            // 互斥(注意：划重点)
            if (mIsCrashInvoke) {
                // Only one crash rollback may run; later crashes return false here.
                return false;
            }
            mIsCrashInvoke = true;
            // Rollback mode is set in memory before loading; both branches below clear
            // isRollbackTimePullGeryKey on every record, so keys skipped earlier become candidates
            // again.
            isRollBackMode = true;
            // 减少gc(内存缓存拉取SP本地缓存)
            if (mRollbackConfigInfoMap == null) {
                // forceRollBack true makes initRollBackKeysFromSp clear isRollbackTimePullGeryKey
                // on every loaded record.
                mRollbackConfigInfoMap = initRollBackKeysFromSp(true);  //必须重新初始化
            } else if(!mRollbackConfigInfoMap.isEmpty()){
                // 刷新内存缓存一份
                crashRefreshReportLogAndSp(currentTimeMillis);
            }
            // Also reached when the map exists but is empty, because the refresh branch above is
            // skipped for an empty map.
            if (mRollbackConfigInfoMap == null || mRollbackConfigInfoMap.isEmpty()) {
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min configInfoList is null");
                return false;
            }
            // 注：此处回滚当前值，下次日志上报
            crashReportRollbackKeys(bizID, abnormal);  // 上报回滚灰度key日志
            // Stable values are pushed to the config cache and listeners now; the persisted flag
            // below only affects later mode checks.
            notifyCrashRollback(currentTimeMillis);    // 处理回滚逻辑.注意别cash,抓紧最后一格稻草.千万别让他炸了
            // 设置回滚模式,并持久化以供缓存
            SharedPreferences.Editor editor = localConfigSP.edit();
            if (editor == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "doRollbackGaryKeysIn30Min editor is null");
                return false;
            }
            // These two entries let isInRollBackMode in a later process restore rollback mode and
            // updateRollBackMode end it after the window.
            editor.putString(CONFIG_SP_FLAG_IN_ROLLBACK_MODE, "yes");
            editor.putString(CONFIG_SP_LAST_DO_ROLLBACK_TIME, "" + currentTimeMillis);
            // The result is whether the SharedPreferences commit succeeded.
            return editor.commit();
        } catch (Throwable e) {
            // Every failure is swallowed and reported as false, so the crash listener never
            // receives an exception from here.
            LoggerFactory.getTraceLogger().error(TAG, e);
            return false;
        }
    }

    /**
     * 回推监控中已经被回滚的Key
     */
	private void notifyRestoreRollback() {
        // Called only from updateRollBackMode after rollback mode has been switched off and the
        // pull flags reset.
        if (mRollbackConfigInfoMap == null || mRollbackConfigInfoMap.isEmpty()) {
            return;
        }

        Map<String, String> changeKeys = new HashMap<String, String>();
        for (Map.Entry<String, ConfigInfo> entry : mRollbackConfigInfoMap.entrySet()) {
            try {
                ConfigInfo value = entry.getValue();
                // Keys are judged at lastInitTime, the last load of the map, not at the current
                // time; judged at now, every key fetched more than mFetchTime ago would fail and
                // nothing would be restored after a 30-minute rollback window.
                if (!isRollBackConfigInfo(lastInitTime, value)) {
                    continue;
                }
                // 白名单：恢复时不调整，由上层控制
                if (isWhiteKey(entry.getKey())) {
                    continue;
                }
                // The key's current normal value replaces the stable value that the crash rollback
                // pushed.
                changeKeys.put(value.key, SimpleConfigGetter.INSTANCE.getConfig(value.key));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        // An empty map is still passed on, so the cache update and listener notification run even
        // when nothing is restored.
        notifyConfigsChange(changeKeys);
	}

    /**
     * 批量处理回滚
     *  1、crash回推：回滚所有受监控key
     */
    private void notifyCrashRollback(long currentTimeMillis) {
        if (mRollbackConfigInfoMap == null || mRollbackConfigInfoMap.isEmpty()) {
            return;
        }

        // A HashMap accepts the null stable values that a record may carry.
        Map<String, String> configs = new HashMap<String, String>();
        for (Map.Entry<String, ConfigInfo> entry : mRollbackConfigInfoMap.entrySet()) {
            try {
                ConfigInfo value = entry.getValue();
                if (!isRollBackConfigInfo(currentTimeMillis, value)) {
                    continue;
                }
                // 白名单：回滚时不调整，由上层控制
                if (isWhiteKey(entry.getKey())) {
                    continue;
                }
                // The stable value recorded for the key is what the config cache and listeners
                // receive in place of the gray value.
                configs.put(value.key, value.stableValue);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        notifyConfigsChange(configs);
    }

    /**
     * Shared by crash rollback and restore; the SharedPreferenceUtil cache is updated first and
     * listeners are notified only after that.
     */
    private void notifyConfigsChange(Map<String, String> configs) {
        if (configs != null) {
            LoggerFactory.getTraceLogger().warn(TAG, "notifyConfigsChange configs size = " + configs.size());
        }

        // 更新缓存
        SharedPreferenceUtil.getInstance().updateConfigs(configs);
        // 通知监听
        if (ConfigService.isInited) {
            // Listeners are reached only after ConfigService has been initialized; before that
            // only the cache is updated.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                                                                                  .getMicroApplicationContext()
                                                                                  .findServiceByInterface(ConfigService.class.getName());
            configService.notifyConfigChange(configs);
        }
    }

    /**
     * 判断兜底算法
     */
    private boolean isRollBackConfigInfo(long currentTimeMillis, ConfigInfo value) {
        // Applies the same gates as getConfigFromRollBack, measured at the given time, and returns
        // true only when every gate passes; the autoRollback check comes last here.
        if (value == null) {
            return false;
        } else if (value == null) {
            return false;
        }

        // 非灰度key(fast)
        if (!value.gray) {
            return false;
        }
        // 非应到rollbackkey(fast) 
        if (isInRollBackMode(null) && value.isRollbackTimePullGeryKey) {
            // While rollback mode is active, keys first fetched during the mode are excluded.
            return false;
        }
        long fetchTime = value.fetchTime;
        // 时间异常(fast)
        if (fetchTime < 1) {
            return false;
        }
        // 超过拉取有效时长
        if (currentTimeMillis - fetchTime > mFetchTime) {
            return false;
        }

        long lastModifiedTime = 0;
        try {
            // An unparsable value leaves 0, which fails the age check below.
            lastModifiedTime = Long.parseLong(value.lastModifiedTime);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // 超过更新有效时长
        if (currentTimeMillis - lastModifiedTime > mUpdateTime) {
            return false;
        }
        // 千分比有效
        if (value.greyPermillage > mRateMax) {
            return false;
        }
        // 非自动回滚key不回滚
        if (!value.autoRollback) {
            return false;
        }

        return true;
    }

    /**
     * crash触发的回滚灰度key的日志上传
     */
    private void crashReportRollbackKeys(String bizID, Abnormal abnormal) {
        // The report lists are the instance fields themselves, so the event carries whatever the
        // last load or refresh placed in them.
        RollbackInfo rollbackInfo = new RollbackInfo();
        rollbackInfo.rollbackList = mReportRollbackKeys;
        rollbackInfo.potentialRollbackList = mReportSuspectedkeys;
        // The event's biz id is fixed to ConfigService, and the crash is attached as its trigger.
        RollbackEvent rollbackEvent = new RollbackEvent.Builder().setBizID("ConfigService")
                .setEventID("ROLLBACK_CONFIG")
                .setRollbackInfo(rollbackInfo)
                .addEventTrigger(abnormal)
                .build();
        rollbackEvent.send();
    }

    /**
     * sp档里面复合条件的放进来
     */
    @SuppressWarnings("unchecked")
    private Map<String, ConfigInfo> initRollBackKeysFromSp(boolean forceRollBack) {
        // The outer try and the finally guarantee that isInited is set after the first attempt,
        // even when loading fails.
        try {
            if (!isInited) {
                // On the first load only, rollback mode and the control config are refreshed so
                // the filters below use current windows and limits.
                updateRollBackMode();
                updateRollbackConfig();
            }

            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Recorded as the reference time for a later notifyRestoreRollback.
                lastInitTime = currentTimeMillis;

                // Both report lists are rebuilt from scratch on every load.
                mReportRollbackKeys.clear();
                mReportSuspectedkeys.clear();
                // ConcurrentHashMap要求value not null
                Map<String, ConfigInfo> configList = new ConcurrentHashMap<String, ConfigInfo>();
                // 决定上报的key:冒泡去掉超出时间失效的key,其余的上报回滚(注意:白名单的上报日志，但实际上生效可以自己控制)
                Map<String, String> cpKeys = (Map<String, String>) getRollbackSP().getAll();

                // Each entry maps a config key to its ConfigInfo serialized as a JSON string.
                for (String key : cpKeys.keySet()) {
                    try {
                        // A record that fails to parse is logged by the catch below and left out
                        // of the map.
                        ConfigInfo value = ReflectUtils.parseObject2ConfigInfo(cpKeys.get(key));
                        // The pull flag survives the load only while rollback mode is active and
                        // the load is not forced; otherwise it is cleared in memory.
                        if (!isInRollBackMode(null) || forceRollBack) {
                            value.isRollbackTimePullGeryKey = false; //非迷你crash感应
                        }
                        // Every parsed record enters the map, gray or not; the checks below only
                        // decide reporting.
                        configList.put(key, value);

                        if (!value.gray) { // 不放入上报列表
                            continue;
                        }

                        // 已经回滚的灰度key,不进行灰度校验日志上传
                        if (isInRollBackMode(null) && value.isRollbackTimePullGeryKey) {
                            // Keys pulled during rollback mode are neither reported nor, through
                            // isRollBackConfigInfo, rolled back.
                            continue;
                        }

                        // 数据检测和不合理数据过滤
                        long fetchTime = value.fetchTime;
                        if (fetchTime < 1) {
                            continue;
                        }

                        // 超过拉取有效时长
                        if (currentTimeMillis - fetchTime > mFetchTime) {
                            continue;
                        }

                        long lastModifiedTime = 0;
                        try {
                            lastModifiedTime = Long.parseLong(value.lastModifiedTime);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }

                        // 超过更新有效时长
                        if (currentTimeMillis - lastModifiedTime > mUpdateTime) {
                            continue;
                        }

                        // 千分比异常
                        if (value.greyPermillage > mRateMax) {
                            continue;
                        }

                        //种种迹象表明，都应该加入上报的列表了
                        if (value.autoRollback) {
                            // Keys passing every check go into the rollback report when
                            // autoRollback is on and into the suspected list otherwise.
                            LogUtils.logFormat2List(mReportRollbackKeys,
                                    key, value.value, value.stableValue);
                        } else {
                            LogUtils.logFormat2List(mReportSuspectedkeys,
                                    key, value.value, value.stableValue);
                        }

                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
                // On the first load only, the parsed records are written back, which persists any
                // pull flags cleared above.
                if (!isInited) {
                    SharedPreferences.Editor editor = getRollbackSP().edit();
                    for (Map.Entry<String, ConfigInfo> entry : configList.entrySet()
                    ) {
                        String value = ReflectUtils.toJSONString(entry.getValue());
                        editor.putString(entry.getKey(), value);
                    }
                    editor.commit();
                }
                // A ConcurrentHashMap is returned, so later puts and removes may run while another
                // method iterates the map.
                return configList;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            isInited = true;
        }
        // Null is returned only after an exception; an empty rollback file gives an empty map.
        return null;
    }

    /**
     * 刷新迷你版的日志上传和回推key sp
     */
    private void crashRefreshReportLogAndSp(long currentTimeMillis) {
        try {
            // Refreshes the control config and white list before the windows and mRateMax are used
            // below.
            updateRollbackConfig();  // 刷新兜底查开关
            if (mRollbackConfigInfoMap == null || mRollbackConfigInfoMap.isEmpty()) {
                return;
            }

            // Both report lists are rebuilt from the current map instead of reloading the
            // SharedPreferences file.
            mReportRollbackKeys.clear();
            mReportSuspectedkeys.clear();
            SharedPreferences.Editor editor = getRollbackSP().edit();
            for (Map.Entry<String, ConfigInfo> entryT : mRollbackConfigInfoMap.entrySet()) {
                try {
                    ConfigInfo value = entryT.getValue();
                    // The pull flag is cleared on each record in memory and in the file, so every
                    // gray key becomes a rollback candidate.
                    value.isRollbackTimePullGeryKey = false; // 非迷你crash感应
                    mRollbackConfigInfoMap.put(entryT.getKey(), value);
                    if (editor != null) {
                        String valueStr = ReflectUtils.toJSONString(value);
                        editor.putString(entryT.getKey(), valueStr);
                    }

                    if (!value.gray) {
                        continue;
                    }
                    // 数据检测和不合理数据过滤
                    long fetchTime = value.fetchTime;
                    if (fetchTime < 1) {
                        continue;
                    }

                    // 超过拉取有效时长
                    if (currentTimeMillis - fetchTime > mFetchTime) {
                        continue;
                    }

                    long lastModifiedTime = 0;
                    try {
                        lastModifiedTime = Long.parseLong(value.lastModifiedTime);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                    // 超过更新有效时长
                    if (currentTimeMillis - lastModifiedTime > mUpdateTime) {
                        continue;
                    }

                    // 千分比异常
                    if (value.greyPermillage > mRateMax) {
                        continue;
                    }

                    if (value.autoRollback) {
                        LogUtils.logFormat2List(mReportRollbackKeys,
                                entryT.getKey(), value.value, value.stableValue);
                    } else {
                        LogUtils.logFormat2List(mReportSuspectedkeys,
                                entryT.getKey(), value.value, value.stableValue);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                // The commit runs after every entry, so each record's edits are written as soon as
                // that entry is handled.
                editor.commit();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * crash 日志上传
     */
    @SuppressWarnings("unchecked")
    public String generateCrashLogKeys() {

        try {
            // The first use refreshes mode and control config, just as initRollBackKeysFromSp
            // does.
            if (!isInited) {
                updateRollBackMode();
                updateRollbackConfig();
            }

            try {
                long currentTimeMillis = System.currentTimeMillis();

                // The map is rebuilt on every call from the SharedPreferences file, not from
                // mRollbackConfigInfoMap.
                mReportCrashkeys.clear();
                // 决定上报的key:冒泡去掉超出时间失效的key,其余的上报
                Map<String, String> cpKeys = (Map<String, String>) getRollbackSP().getAll();
                // Unlike rollback, this selection ignores rollback mode and autoRollback, so
                // suspected and auto keys are both listed.
                for (String key : cpKeys.keySet()) {
                    try {
                        ConfigInfo value = ReflectUtils.parseObject2ConfigInfo(cpKeys.get(key));

                        if (!value.gray) {  // 不放入list
                            continue;
                        }
                        // 数据检测和不合理数据过滤
                        long fetchTime = value.fetchTime;
                        if (fetchTime < 1) {
                            continue;
                        }

                        // crash上传规则:最近1天等灰度key
                        if (currentTimeMillis - fetchTime > 24 * 60 * 60 * 1000) {
                            continue;
                        }

                        long lastModifiedTime = 0;
                        try {
                            lastModifiedTime = Long.parseLong(value.lastModifiedTime);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }

                        // 超过更新有效时长
                        if (currentTimeMillis - lastModifiedTime > mUpdateTime) {
                            continue;
                        }

                        // 千分比异常
                        if (value.greyPermillage > mRateMax) {
                            continue;
                        }

                        //种种迹象表明，都应该加入上报的列表了
                        LogUtils.logFormat2Map(mReportCrashkeys, key, value.value);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
                if (!mReportCrashkeys.isEmpty()) {
                    // The key to value map is flattened into one string by the logging utility.
                    return LoggingUtils.convertExtParams2String(mReportCrashkeys);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "mReportCrashkeys is isEmpty");
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // Null means no key qualified or loading failed.
        return null;
    }

    /**
     * 更新回滚算法参与的对象
     */
    @SuppressWarnings("unchecked")
    public void updateConfigInfo2RollBack(Map<String, ConfigInfo> configInfos, boolean isnotify) {
        // An empty batch changes nothing, not even the master switch.
        if (configInfos == null || configInfos.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(TAG, "configInfos is null");
            return;
        }
        if (mRollbackConfigInfoMap == null) {
            // The stored records must be loaded first, because old stable values are carried over
            // from them.
            mRollbackConfigInfoMap = initRollBackKeysFromSp(false);
        }
        if (mRollbackConfigInfoMap == null) {
            LoggerFactory.getTraceLogger().info(TAG, "updateConfigInfo2RollBack mRollbackConfigInfoMap is null");
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        try {
            // fetchtime更新处理,构建新的map
            if (isnotify) {
                Map<String, ConfigInfo> tmpList = new ConcurrentHashMap<String, ConfigInfo>();
                for (Map.Entry<String, ConfigInfo> entry : configInfos.entrySet()) {
                    ConfigInfo value = entry.getValue();
                    // The master switch is refreshed before the gray filter, so a non-gray switch
                    // key still updates it.
                    refreshMasterSwitch(entry.getKey(), value.value); // 必须放在过滤前

                    // Each record in the batch is stamped with now, which starts its fetch window.
                    value.fetchTime = currentTimeMillis;
                    if (value.gray) {
                        ConfigInfo oldInfo = mRollbackConfigInfoMap.get(entry.getKey());
                        if (oldInfo != null) {
                            // 稳定值无效时沿用已有记录的稳定值
                            if (!value.stableValidity) {
                                // Example: if key k was stored with stable value A and the update
                                // arrives with stableValidity false, k keeps stable value A.
                                value.stableValue = oldInfo.stableValue;
                            }
                        } else {
                            // 新增Key：稳定值无效时取当前配置值，并记录是否在回滚模式中拉取
                            if (!value.stableValidity) {
                                // For a key seen for the first time without a valid stable value,
                                // the current normal value becomes its stable value.
                                value.stableValue = SimpleConfigGetter.INSTANCE.getConfig(entry.getKey());
                            }
                            // A new key fetched during rollback mode is marked so that it is not
                            // rolled back while the mode lasts.
                            value.isRollbackTimePullGeryKey = isInRollBackMode(null);
                        }
                        tmpList.put(entry.getKey(), value);
                    } // not gray 全量更新,不进行保存，清除冗余
                }
                // Non-gray keys and keys absent from the batch are dropped from memory here.
                mRollbackConfigInfoMap = tmpList;
                // 整体更新SP
                SharedPreferences.Editor editor = getRollbackSP().edit();
                // The file is cleared and rewritten, so it matches the new map exactly.
                editor.clear();
                for (Map.Entry<String, ConfigInfo> entry : mRollbackConfigInfoMap.entrySet()) {
                    try {
                        String valueStr = ReflectUtils.toJSONString(entry.getValue());
                        editor.putString(entry.getKey(), valueStr);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
                editor.commit();

            } else {
                // 增量更新
                Map<String, ConfigInfo> tmpList = new HashMap<String, ConfigInfo>();
                for (Map.Entry<String, ConfigInfo> entry : configInfos.entrySet()) {
                    ConfigInfo value = entry.getValue();
                    refreshMasterSwitch(entry.getKey(), value.value); // 放在过滤前
                    value.fetchTime = currentTimeMillis;
                    if (value.gray) {
                        // 灰度key 
                        ConfigInfo oldInfo = mRollbackConfigInfoMap.get(entry.getKey());
                        if (oldInfo != null) {
                            // 稳定值无效时沿用已有记录的稳定值
                            if (!value.stableValidity) {
                                value.stableValue = oldInfo.stableValue;
                            }
                        } else {
                            // 新增Key：稳定值无效时取当前配置值，并记录是否在回滚模式中拉取
                            if (!value.stableValidity) {
                                value.stableValue = SimpleConfigGetter.INSTANCE.getConfig(entry.getKey());
                            }
                            value.isRollbackTimePullGeryKey = isInRollBackMode(null);
                        }
                        tmpList.put(entry.getKey(), value);
                    } else {
                        // 非灰度key
                        ConfigInfo oldInfo = mRollbackConfigInfoMap.get(entry.getKey());
                        // 更新原有的灰度key为非灰度后
                        if (oldInfo != null && oldInfo.gray) {
                            // A stored gray key that turned non-gray replaces its record in
                            // memory; the loop below then removes it from the file.
                            mRollbackConfigInfoMap.put(entry.getKey(), value);
                        }
                    }
                }
                if (!tmpList.isEmpty()) {
                    for (Map.Entry<String, ConfigInfo> entry : tmpList.entrySet()) {
                        mRollbackConfigInfoMap.put(entry.getKey(), entry.getValue());
                    }
                }
                // The file keeps only gray records; non-gray records are removed from it but stay
                // in memory.
                SharedPreferences.Editor editor = getRollbackSP().edit();
                for (Map.Entry<String, ConfigInfo> entry : mRollbackConfigInfoMap.entrySet()) {
                    try {
                        if (entry.getValue().gray) {
                            String valueStr = ReflectUtils.toJSONString(entry.getValue());
                            editor.putString(entry.getKey(), valueStr);
                        } else {
                            // Removing a key that is not in the file does no harm, so non-gray
                            // records can be removed here on every update.
                            editor.remove(entry.getKey());
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }

                editor.commit();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

    }

    /**
     * 同步更新时使用,从本地内存mRollbackConfigInfoMap和sp中移除对应的key
     */
    public void updateFromSync(Map<String, String> nameValues) {
        // Each synced key is dropped from the rollback map and the file, whatever its new value.
        if (nameValues == null) {
            return;
        }
        SharedPreferences.Editor editor = getRollbackSP().edit();
        for (Map.Entry<String, String> entry : nameValues.entrySet()) {
            try {
                String key = entry.getKey();
                if (key != null) {
                    // A synced master switch value takes effect before the key is removed.
                    refreshMasterSwitch(entry.getKey(), entry.getValue());
                    if (mRollbackConfigInfoMap != null) {
                        mRollbackConfigInfoMap.remove(key);
                    }
                    if (editor != null) {
                        editor.remove(key);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        // One commit covers the whole batch.
        editor.commit();

    }

    /**
     * 删除key 
     * 
     * @param delKeys 删除的key
     */
    public void removeKeys(List<String> delKeys) {
        if (delKeys == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = getRollbackSP().edit();
            for (String key : delKeys) {
                // The map may not be loaded yet, so only the file is edited in that case.
                if (mRollbackConfigInfoMap != null) {
                    mRollbackConfigInfoMap.remove(key);
                }
                if (editor != null) {
                    editor.remove(key);
                }
            }

            // Any failure, including a missing SharedPreferences, is ignored without logging.
            editor.commit();
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 刷新兜底控制配置和白名单
     */
    private void updateRollbackConfig() {
        // The control config is read through getConfigForInner, and every field in it is a string.
        String rollbackConfigCtlJson = SimpleConfigGetter.INSTANCE.getConfigForInner(CONFIG_KEY_IG_ROLLBACKCONFIG_CTRL);

        // 拉取基础开关 
        if (!TextUtils.isEmpty(rollbackConfigCtlJson)) {
            try {
                JSONObject rollbackConfigCtlObj = new JSONObject(rollbackConfigCtlJson);
                // Fields are parsed in order and a failure stops the rest; if "rateMax" is
                // missing, updateTime, fetchTime and rollbackTime are updated while mRateMax keeps
                // its old value.
                mUpdateTime = Integer.parseInt(rollbackConfigCtlObj.getString("updateTime"));
                long fetchTime = Long.parseLong(rollbackConfigCtlObj.getString("fetchTime"));
                mFetchTime = fetchTime;
                mRollbackAvailableTime = Long.parseLong(rollbackConfigCtlObj.getString("rollbackTime"));
                mRateMax = Integer.parseInt(rollbackConfigCtlObj.getString("rateMax"));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "parseRollbackConfig is null");
        }
        // 拉取兜底的白名单
        String rollbackConfigBlJson = SimpleConfigGetter.INSTANCE.getConfigForInner(CONFIG_KEY_IG_ROLLBACKCONFIG_BL);
        // The array is parsed before the clear, so malformed JSON keeps the old white list; an
        // empty config also keeps it.
        if (!TextUtils.isEmpty(rollbackConfigBlJson)) {
            try {
                JSONArray JsonArray = new JSONArray(rollbackConfigBlJson);
                int size = JsonArray.length();
                mConfigWhiteList.clear();
                for (int i = 0; i < size; i++) {
                    String json = JsonArray.getString(i);
                    if (!TextUtils.isEmpty(json)) {
                        mConfigWhiteList.put(json, true);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * 回滚模式超过有效时长后退出回滚模式，并恢复被回滚的key
     */
    public void updateRollBackMode() {
        // 仅处于回滚模式时更新
        if (!isInRollBackMode(null)) {
            // Only runs while in rollback mode; otherwise nothing is refreshed.
            return;
        }

        // 定时更新master开关
        String config = SimpleConfigGetter.INSTANCE.getConfigForInner(CONFIG_KEY_IG_OPENCONFIGIMMUNITY);
        // The master switch is refreshed from the current config before the window is checked.
        parseMasterConfig(config);

        SharedPreferences sp = getConfigSP();
        if (sp == null) {
            LoggerFactory.getTraceLogger().info(TAG, "updateRollBackMode sp is null");
            return;
        }

        // No stored rollback time means no crash rollback has been persisted, so there is nothing
        // to end.
        String lastRollBackTime = sp.getString(CONFIG_SP_LAST_DO_ROLLBACK_TIME, "");
        if (TextUtils.isEmpty(lastRollBackTime)) {
            // 没有设置过回滚
            return;
        }

        // Refreshes mRollbackAvailableTime before it is compared below.
        updateRollbackConfig(); // 刷新兜底配置
        try {
            long rollBackTimeInMill = Long.parseLong(lastRollBackTime);
            long currentTimeMillis = System.currentTimeMillis();
            // 距上次回滚经过的毫秒数
            long liveTime = Math.abs(currentTimeMillis - rollBackTimeInMill);

            // isRollBackMode is non-null here, because isInRollBackMode returns true only by
            // returning it. Example: rollback at T with a 30-minute window, checked at T plus 31
            // minutes, exits the mode.
            if (liveTime > mRollbackAvailableTime && isRollBackMode) {
                // The mode is turned off before the restore, so isRollBackConfigInfo no longer
                // skips flagged keys while the restore is selected.
                isRollBackMode = false;
                // 更新回滚开关
                getConfigSP().edit().putString(CONFIG_SP_FLAG_IN_ROLLBACK_MODE, "no").commit();
                // Reset #rollbackTimePullGeryKey状态
                resetRollbackTimePullGeryKey();
                // 恢复被回滚的灰度key
                notifyRestoreRollback();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 重置isRollbackTimePullGeryKey为false
     */
    private void resetRollbackTimePullGeryKey() {
        if (mRollbackConfigInfoMap == null) {
            return;
        }
        SharedPreferences.Editor editor = getRollbackSP().edit();
        for (Map.Entry<String, ConfigInfo> entryT : mRollbackConfigInfoMap.entrySet()) {
            try {
                ConfigInfo value = entryT.getValue();
                if (value != null && value.isRollbackTimePullGeryKey) {
                    value.isRollbackTimePullGeryKey = false;
                    if (editor != null) {
                        String valueStr = ReflectUtils.toJSONString(value);
                        editor.putString(entryT.getKey(), valueStr);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * 查看是否在回滚模式
     */
    public boolean isInRollBackMode(SharedPreferences sp) {
        // The master switch is parsed once from the default SharedPreferences, with "no" as the
        // default, before any mode check.
        try {
            if (mOpenRollBackInfo == null) {
                parseMasterConfig(SharedPreferenceUtil.getInstance()
                        .getDefaultSharedPreference(LoggerFactory.getLogContext().getApplicationContext())
                        .getString(CONFIG_KEY_IG_OPENCONFIGIMMUNITY, "no"));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        if (mOpenRollBackInfo == null) {
            // If parsing failed, a default object is installed, so later calls skip the parse.
            mOpenRollBackInfo = new OpenRollBackInfo();
            return false;
        }
        if (!mOpenRollBackInfo.isOpenRollBack) {
            return false;
        }
        // The mode is worked out once and cached; afterwards only crash rollback and
        // updateRollBackMode change it.
        if (isRollBackMode == null) {
            try {
                String readRollBackMode = "no";
                // The parameter is used only for the flag; the rollback time is always read from
                // getConfigSP.
                if (sp != null) {
                    readRollBackMode = sp.getString(CONFIG_SP_FLAG_IN_ROLLBACK_MODE, "no");
                } else {
                    readRollBackMode = getConfigSP().getString(CONFIG_SP_FLAG_IN_ROLLBACK_MODE, "no");
                }

                if ("yes".equalsIgnoreCase(readRollBackMode)) {
                    // 检查上次回滚时刻是否已超过有效时长
                    try {
                        String lastRollBackTime = getConfigSP().getString(CONFIG_SP_LAST_DO_ROLLBACK_TIME, "");
                        // If the stored time is empty or unparsable, isRollBackMode stays null, so
                        // this call returns false and the next call works the mode out again.
                        long rollBackTimeInMill = Long.parseLong(lastRollBackTime);
                        updateRollbackConfig(); // 刷新回滚有效时长
                        // 距上次回滚经过的毫秒数
                        long currentTimeMillis = System.currentTimeMillis();
                        long liveTime = currentTimeMillis - rollBackTimeInMill;
                        // Example: rollback at T with a 30-minute window, checked at T plus 10
                        // minutes, gives true; checked at T plus 40 minutes, gives false.
                        if (liveTime < mRollbackAvailableTime) {
                            isRollBackMode = new Boolean(true);
                            LoggerFactory.getTraceLogger().info(TAG, "isInRollBackMode is true");
                        } else {
                            isRollBackMode = new Boolean(false);
                            LoggerFactory.getTraceLogger().info(TAG, "isInRollBackMode is false");
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                } else {
                    isRollBackMode = new Boolean(false);
                }
                return isRollBackMode;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                return false;
            }
        } else {
            return isRollBackMode;
        }
    }

    /**
     * Optional; without it, the SharedPreferences getters take the context from the log context.
     */
    public void setApplicationContext(Context context) {
        mContext = context;
    }

    /**
     * 解析master配置  
     */
    private static void parseMasterConfig(String config) {
        // Parses "switch[,mode]": "yes,lite" turns both flags on, "yes" turns rollback on and lite
        // off, "no,lite" turns rollback off and lite on.
        if (mOpenRollBackInfo == null) {
            mOpenRollBackInfo = new OpenRollBackInfo();
        }
        // An empty or null config turns both flags off.
        if (TextUtils.isEmpty(config)) {
            mOpenRollBackInfo.isOpenLite = false;
            mOpenRollBackInfo.isOpenRollBack = false;
            return;
        }
        // yes, 是否包含lite进程
        // no，默认主进程模式
        String[] modeArray = config.split(",");
        // A non-empty string can still split into no parts, for example ",", which lands in the
        // final else and turns both flags off.
        int length = modeArray.length;
        if (length >= 1) {
            // 主开关
            if ("yes".equals(modeArray[0])) {
                mOpenRollBackInfo.isOpenRollBack = true;
            } else {
                mOpenRollBackInfo.isOpenRollBack = false;
            }
            // 多lite进程模式
            if (length > 1) {
                if ("lite".equals(modeArray[1])) {
                    mOpenRollBackInfo.isOpenLite = true;
                } else {
                    mOpenRollBackInfo.isOpenLite = false;
                }
            } else {
                mOpenRollBackInfo.isOpenLite = false;
            }
        } else {
            // 默认关闭
            mOpenRollBackInfo.isOpenRollBack = false;
            mOpenRollBackInfo.isOpenLite = false;

        }
    }

    /**
     * 懒加载并持有sp,避免多次实例化
     * 由于context一开始可能为null,每次获取时先尝试补取context
     */
    public SharedPreferences getRollbackSP() {
        // The context is looked up again on every call until one is found, because it may be
        // unavailable early.
        if (mContext == null) {
            mContext = LoggerFactory.getLogContext().getApplicationContext();
        }

        if (mRollbackSP == null && mContext != null) {
            mRollbackSP = mContext.getSharedPreferences(SP_ROLL_BACK_KEYS, Context.MODE_PRIVATE);
        }
        // Null while no context is available; callers that edit it without a check fail inside
        // their own catch blocks.
        return mRollbackSP;
    }

    public SharedPreferences getConfigSP() {
        if (mContext == null) {
            mContext = LoggerFactory.getLogContext().getApplicationContext();
        }

        if (mConfigSP == null && mContext != null) {
            // The config center's own file, where the rollback-mode flag and the last rollback
            // time are stored.
            mConfigSP = mContext.getSharedPreferences("CommonConfigEncrypt", Context.MODE_PRIVATE);
        }
        return mConfigSP;
    }

    /**
     * 灰度key白名单校验(内置白名单与兜底配置白名单)
     */
    private boolean isWhiteKey(String key) {
        // Empty keys are never white-listed.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // A key is white-listed if it is in either the built-in list or the server list.
        return keyWhiteList.containsKey(key) || mConfigWhiteList.containsKey(key);
    }

    /**
     * master开关刷新
     */
    private void refreshMasterSwitch(String key, String value) {
        // Only the master switch key changes the switch; every other key is ignored.
        if (!CONFIG_KEY_IG_OPENCONFIGIMMUNITY.equals(key)) {
            return;
        }
        parseMasterConfig(value);
    }

    /**
     * 注册异常回滚监听(仅主进程)
     */
    public static void registerAbnormalListener() {
        // The listener is registered only from the main process; other processes return at once.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        // The switch is seeded from the default SharedPreferences so that accepts can read
        // isOpenLite.
        parseMasterConfig(SharedPreferenceUtil.getInstance()
                .getDefaultSharedPreference(LoggerFactory.getLogContext().getApplicationContext())
                .getString(CONFIG_KEY_IG_OPENCONFIGIMMUNITY, "no"));
        try {
            mAbnormalListener = new ADCApi.AbnormalListener() {
                // Subscribes to crashes of the current product version in the main process and,
                // when the lite mode is on, in five lite processes as well.
                @Override
                public Set<AbnormalReq> accepts() {
                    // 注册crash类型,多进程
                    AbnormalReq req = new AbnormalReq();
                    req.type = Crash.class;
                    req.productVersion = LoggerFactory.getLogContext().getProductVersion();
                    List<String> processNameList = new ArrayList<String>();
                    // 主进程
                    processNameList.add("com.eg.android.AlipayGphone");
                    // The lite process names are added only if the switch has lite mode on at the
                    // time accepts is called.
                    if (mOpenRollBackInfo != null && mOpenRollBackInfo.isOpenLite) {
                        // lite进程
                        processNameList.add("com.eg.android.AlipayGphone:lite1");
                        processNameList.add("com.eg.android.AlipayGphone:lite2");
                        processNameList.add("com.eg.android.AlipayGphone:lite3");
                        processNameList.add("com.eg.android.AlipayGphone:lite4");
                        processNameList.add("com.eg.android.AlipayGphone:lite5");
                    }
                    req.putExtra("processNameList", processNameList);
                    HashSet<AbnormalReq> abnormalReqs = new HashSet<AbnormalReq>();
                    abnormalReqs.add(req);
                    return abnormalReqs;
                }

                // Each reported crash runs the crash rollback on the singleton; the mutex there
                // limits it to one rollback per process.
                @Override
                public void onAbnormal(Abnormal abnormal) {
                    LoggerFactory.getTraceLogger().info(TAG, "AbnormalListener.onAbnormal");
                    // bizID stays null when the crash carries no extras or no appId.
                    String bizID = null;
                    try {
                        // 给出bizid
                        bizID = abnormal.getExtras().getString("appId", null);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }

                    INSTANCE.crashDoRollbackGaryKeysIn30Min(bizID, abnormal);
                }
            };
            // Registration failures are logged as warnings and leave the listener unregistered.
            Stability.getAbnormalDCApi().registerAbnormalListener(mAbnormalListener);
            LoggerFactory.getTraceLogger().info(TAG, "registerAbnormalListener main & lite success");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG,e);
        }
    }
}
