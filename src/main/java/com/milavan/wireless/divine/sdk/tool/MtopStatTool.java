/*
 * Adds MTOP request monitoring to Mtop instances through each instance's filter manager:
 * MtopStatPlugin goes into the before-filters, and MtopErrorStatPlugin and MtopStatPlugin go into
 * the after-filters. initMtopFilterMonitor either hooks the one instance it is given or reads
 * Mtop's static instance map by reflection and hooks every instance in it. A static set records
 * hooked instances so repeat calls skip them. An instance with no filter manager gets a new
 * HxInnerFilterManagerImpl, which inserts the plugins itself. The class also keeps an API-name
 * whitelist and a simple-mode flag that other code can query.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.util.Log;

import com.milavan.wireless.divine.plugin.MtopErrorStatPlugin;
import com.milavan.wireless.divine.plugin.MtopStatPlugin;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;
import mtopsdk.mtop.intf.Mtop;

/**
 * 性能例子
 *
 */
public class MtopStatTool {

    /**
     * Passing null selects the branch below that scans and hooks every registered instance.
     */
    public static void initMtopFilterMonitor() {
        initMtopFilterMonitor((Mtop) null);
    }

    /**
     * 添加MTOP hook, 默认会对所有MTOP实例进行过滤，然后统计
     *
     * @param mtop MTOP实例
     *             1. 当没指定MTOP实例， 则遍历所有MTOP实例添加filter
     *             2. 为了防止重复，已添加过的实例会被缓存，不重复添加
     *             3. 目前只需进程执行一次即可
     */
    public static void initMtopFilterMonitor(Mtop mtop) {
        Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor # start");

        try {
            // An instance counts as valid when it has a non-null config; anything else, including
            // null, falls back to hooking every registered instance.
            if (isMtopVaild(mtop)) {
                Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (strategy : \u6307\u5b9a mtop)");

                addFilter2Mtop(mtop);

            } else {
                Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (strategy : \u904d\u5386 mtop)");

                // This is null when reflection fails; the total is then logged as 0 and the loop
                // is skipped.
                Map<String, Mtop> mtopInstanceMap = reflectMtopInstanceMap();
                int total = mtopInstanceMap != null ? mtopInstanceMap.size() : 0;

                Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (total) = " + total);

                if (mtopInstanceMap != null) {
                    // Instances are hooked one at a time; any already in mAddedMtopFilters are
                    // only logged.
                    for (Map.Entry<String, Mtop> item : mtopInstanceMap.entrySet()) {
                        Mtop curMtop = item.getValue();
                        addFilter2Mtop(curMtop);
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception during hooking is logged and swallowed. Instances hooked before the
            // failure stay hooked, and the remaining ones are left unhooked.
            e.printStackTrace();

            Log.e(TAG, "HxMtopFilter >> initMtopFilterMonitor # end :: exception");
        }
    }

    /**
     * Returns true only when this call newly hooked the instance; instances that are already
     * hooked or invalid return false.
     */
    private static boolean addFilter2Mtop(Mtop mtop) {
        final String instanceId = mtop != null ? mtop.getInstanceId() : null;

        // This check comes first, so an instance that is already hooked is not touched again, even
        // if its config has changed since.
        if (mAddedMtopFilters.contains(mtop)) {
            Log.d(TAG, "HxMtopFilter >> addFilter2Mtop contains :: (instanceId) = " + instanceId);
        } else if (isMtopVaild(mtop)) {
            // An existing manager gets the plugins through addFilter; a missing manager is
            // replaced by HxInnerFilterManagerImpl, whose constructor inserts them.
            if (mtop.getMtopConfig().filterManager != null) {
                //包括mtop.getMtopConfig().filterManager = HxInnerFilterManagerImpl实例的情况
                addFilter(mtop.getMtopConfig().filterManager);
            } else {
                mtop.getMtopConfig().filterManager = new HxInnerFilterManagerImpl();
            }

            // The instance is recorded only after a hook succeeds, so an invalid instance can be
            // retried on a later call.
            mAddedMtopFilters.add(mtop);

            Log.d(TAG, "HxMtopFilter >> addFilter2Mtop success :: (instanceId) = " + instanceId);

            return true;
        } else {
            Log.d(TAG, "HxMtopFilter >> addFilter2Mtop failure :: (instanceId) = " + instanceId);
        }

        return false;
    }

    private static boolean isMtopVaild(Mtop mtop) {
        // The config is required because the filter manager is stored on it.
        return mtop != null && mtop.getMtopConfig() != null;
    }

    // cache，防止纪录重复添加
    private static Set<Mtop> mAddedMtopFilters = new LinkedHashSet<Mtop>();
    private static String TAG = "MtopFilterUtil";

    @SuppressWarnings("unchecked")
    private static Map<String, Mtop> reflectMtopInstanceMap() {
        Map<String, Mtop> instanceMap = null;
        try {
            // Reads the static instanceMap field declared on Mtop; passing null to get works only
            // because the field is static.
            Field field = Mtop.class.getDeclaredField("instanceMap");
            field.setAccessible(true);
            // The cast is unchecked. Any Throwable, including a missing field, leaves the result
            // null.
            instanceMap = (Map<String, Mtop>) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();

            Log.e(TAG, "HxMtopFilter >> reflectMtopInstanceMap # exception");
        }
        return instanceMap;
    }

    /*****************************************************************
     * 以下些注解，主要用于记录 TBC 的MtopFilter， 及FilterAfter
     * {@link InnerFilterManagerImpl}
     *****************************************************************/

    private static Set<String> sFetchApiOutputWhiteList = new LinkedHashSet<String>();

    public static boolean isFetchApiOutput(String apiName) {
        // Compares against the stored trimmed names exactly, so a query of " api " with spaces
        // does not match "api".
        return apiName != null && sFetchApiOutputWhiteList.contains(apiName);
    }

    public static void addFetchApiOutputWhiteList(String apiName) {
        // Null and blank names are ignored. Other names are trimmed before they are stored, so "
        // api.get " is stored as "api.get" and duplicates collapse in the set.
        if (apiName != null && !apiName.trim().equals("")) {
            sFetchApiOutputWhiteList.add(apiName.trim());
        }
    }

    /**
     * 是否开启MTOP简历模式， 即本端模式
     */
    private static boolean enableSimpleMode = false;

    public static boolean isEnableSimpleMode() {
        return enableSimpleMode;
    }

    /**
     * 是否开启MTOP简历模式， 即本端模式
     */
    public static void setEnableSimpleMode(boolean simpleMode) {
        MtopStatTool.enableSimpleMode = simpleMode;
    }

    /**
     * Filter manager installed on instances that had none; at construction it inserts the stat
     * plugins into the filter lists it inherits.
     */
    public static class HxInnerFilterManagerImpl extends InnerFilterManagerImpl {

        public HxInnerFilterManagerImpl() {
            // Finds the first ExecuteCallBeforeFilter and places MtopStatPlugin just ahead of it,
            // so [A, B, Exec, C] becomes [A, B, MtopStatPlugin, Exec, C] and the plugin runs
            // before that filter.
            int paramsSendIndex = -1;
            for (int i = 0, size = beforeFilters.size(); i < size; ++i) {
                if (beforeFilters.get(i) instanceof ExecuteCallBeforeFilter) {
                    paramsSendIndex = i;
                    break;
                }
            }

            if (paramsSendIndex >= 0) {
                beforeFilters.add(paramsSendIndex, MtopStatPlugin.instance());
            } else {
                // If that filter is not found, the plugin goes at the head of the before chain.
                beforeFilters.add(0, MtopStatPlugin.instance());
            }

            // 放在首位，避免后续处理中断影响采样
            afterFilters.add(0, MtopErrorStatPlugin.instance());
            // MtopStatPlugin goes last, after every inherited after-filter.
            afterFilters.add(MtopStatPlugin.instance());

            Log.d(TAG, "HxMtopFilter >> HxInnerFilterManagerImpl (beforeFilters) = " + beforeFilters);
            Log.d(TAG, "HxMtopFilter >> HxInnerFilterManagerImpl (afterFilters) = " + afterFilters);
        }
    }

    /**
     * mtop 的FilterManager, 内置的mtop filter自动拦截所有的下载，此处添加了2处mtop的监控
     */
    public static void addFilter(FilterManager filterManager) {
        // A null manager is ignored. The manager's own addBefore and addAfter decide where the
        // plugins go, unlike the index-based placement in HxInnerFilterManagerImpl.
        if (filterManager != null) {
            filterManager.addBefore(MtopStatPlugin.instance());

            filterManager.addAfter(MtopErrorStatPlugin.instance());
            filterManager.addAfter(MtopStatPlugin.instance());
        }
    }

}
