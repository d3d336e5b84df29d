/*
 * Links spider business types to full-link cluster ids so that full-link lifecycle events can be
 * forwarded to the matching spider traces. join and preJoin record, per cluster id, a BridgeData
 * holding the spider types and section filters in the shared map sBridgeDataMap. The start, end,
 * section and property methods delegate straight to the Spider singleton. The lazily read switch
 * closeFeature gates join, and the module reads the same switch through isCloseFeature before it
 * touches the map.
 */
package com.alipay.mobile.monitor.spider.apm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.spider.api.Spider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全链路-蜘蛛丝桥接入口。
 */
public class SpiderFullLinkBridge {

    /** key:全链路clusterId, value:相关数据 */
    static final Map<String, BridgeData> sBridgeDataMap = new ConcurrentHashMap<>();

    /**
     * Null until read in the main process; true means the bridge is switched off by the
     * "spider_flbridge_close" config.
     */
    private static Boolean closeFeature;

    static class ClusterData {
        /** 全链路clusterId */
        String clusterId;
        /** 记录应用启动时间 */
        long appStartTime;
        /** 记录framework结束时间 */
        long frameworkFinishTime;
        /** 记录page启动时间 */
        long pageStartTime;
        /** 记录page结束时间 */
        long pageEndTime;
        String lastStubKey;
        long lastStubTime;

        /**
         * reset returns early while clusterId is null, so on a new instance this call changes
         * nothing and the fields keep their zero and null defaults.
         */
        ClusterData() {
            reset();
        }

        /**
         * Clears the timing and stub fields only when a cluster id is set; an instance that was
         * never given one is left as is.
         */
        void reset() {
            if (clusterId == null) {
                return;
            }
            clusterId = null;
            appStartTime = 0;
            frameworkFinishTime = 0;
            pageStartTime = 0;
            pageEndTime = 0;
            lastStubKey = null;
            lastStubTime = 0;
        }

        @Override
        public String toString() {
            return "{" +
                    "clusterId:" + clusterId +
                    ",appStartTime:" + appStartTime +
                    ",frameworkFinishTime:" + frameworkFinishTime +
                    ",pageStartTime:" + pageStartTime +
                    ",pageEndTime:" + pageEndTime +
                    ",lastStubKey:" + lastStubKey +
                    ",lastStubTime:" + lastStubTime +
                    '}';
        }
    }

    static class BridgeData {
        List<String> spiderBizTypes = new ArrayList<>();
        String fullLinkBizId;
        String fullLinkClusterId;
        Set<String> sectionWhitelist;
        Set<String> sectionBlacklist;

        /**
         * Checks the passed type rather than the stored list, together with the cluster id; an
         * empty value for either stops join from storing the entry.
         */
        boolean isInvalid(String spiderBizType) {
            return TextUtils.isEmpty(spiderBizType) || TextUtils.isEmpty(fullLinkClusterId);
        }

        @Override
        public String toString() {
            return "{" +
                    "spiderBizType:" + spiderBizTypes +
                    ",fullLinkClusterId:" + fullLinkClusterId +
                    ",fullLinkBizId:" + fullLinkBizId +
                    ",sectionWhitelist:" + sectionWhitelist +
                    ",sectionBlacklist:" + sectionBlacklist +
                    '}';
        }
    }

    /**
     * Records a type under a cluster without reading the close switch and without setting biz id
     * or section filters; onAppStart checks the switch before calling it. The existing entry is
     * reused, so several types can share one cluster. A null cluster id makes the
     * ConcurrentHashMap lookup throw, and the catch logs it.
     */
    static void preJoin(String spiderBizType, String fullLinkClusterId) {
        try {
            BridgeData data = sBridgeDataMap.get(fullLinkClusterId);
            if (data == null) {
                data = new BridgeData();
            }
            data.spiderBizTypes.add(spiderBizType);
            data.fullLinkClusterId = fullLinkClusterId;
            sBridgeDataMap.put(fullLinkClusterId, data);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("SpiderFullLinkModule", "preJoin fail ", t);
        }
    }

    /**
     * 将蜘蛛丝绑定到指定的全链路id。
     * @param spiderBizType 蜘蛛丝业务的唯一标识
     * @param fullLinkClusterId 全链路id
     * @param fullLinkBizId 需要采集的全链路业务类型
     */
    public static void join(String spiderBizType, String fullLinkClusterId, String fullLinkBizId,
                            Set<String> sectionWhitelist, Set<String> sectionBlacklist) {
        // Values are written onto the looked-up entry first, and the map is updated only when
        // isInvalid passes. A null cluster id throws in the lookup and is logged by the catch.
        try {
            initCloseFeature();
            if (isCloseFeature()) {
                return;
            }
            BridgeData data = sBridgeDataMap.get(fullLinkClusterId);
            if (data == null) {
                data = new BridgeData();
            }
            data.spiderBizTypes.add(spiderBizType);
            data.fullLinkClusterId = fullLinkClusterId;
            data.fullLinkBizId = fullLinkBizId;
            data.sectionWhitelist = sectionWhitelist;
            data.sectionBlacklist = sectionBlacklist;
            LoggerFactory.getTraceLogger().info("SpiderFullLinkModule", "join " + data);
            if (data.isInvalid(spiderBizType)) {
                return;
            }
            // put returns the previous mapping for this cluster, and that mapping is logged as an
            // error.
            BridgeData old = sBridgeDataMap.put(fullLinkClusterId, data);
            if (old != null) {
                LoggerFactory.getTraceLogger().error("SpiderFullLinkModule", "replace old " + old);
            }
        } catch (Throwable e) {
            Log.w("SpiderFullLinkModule", e);
        }
    }

    public static void start(String spiderBizType) {
        Spider.getInstance().start(spiderBizType);
    }

    public static void end(String spiderBizType) {
        Spider.getInstance().end(spiderBizType);
        // Unlike justEnd, this also dumps the trace right after ending it.
        Spider.getInstance().dumpSpiderweb(spiderBizType);
    }

    public static void justEnd(String spiderBizType) {
        Spider.getInstance().end(spiderBizType);
    }

    public static void dumpSpiderweb(String... spiderBizType) {
        Spider.getInstance().dumpSpiderweb(spiderBizType);
    }

    public static void startSection(String spiderBizType, String section) {
        Spider.getInstance().startSection(spiderBizType, section);
    }

    public static void endSection(String spiderBizType, String section) {
        Spider.getInstance().endSection(spiderBizType, section);
    }

    public static void addProperty(String spiderBizType, String key, String value) {
        Spider.getInstance().addProperty(spiderBizType, key, value);
    }

    /**
     * Resolves the activity's full-link cluster id and joins every given type to it, with no biz
     * id or section filters.
     */
    public static void join(Activity activity, String... spiderBizType) {
        String clusterId = FullLinkSdk.getDriverApi().getClusterIdByObject(activity);
        for (String t : spiderBizType) {
            join(t, clusterId, null, null, null);
        }
    }

    /**
     * A call with exactly one type binds to this overload rather than the varargs one.
     */
    public static void join(Activity activity, String spiderBizType) {
        String clusterId = FullLinkSdk.getDriverApi().getClusterIdByObject(activity);
        join(spiderBizType, clusterId, null, null, null);
    }

    static boolean isCloseFeature() {
        // Outside the main process the bridge always reports closed, without reading the config.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return true;
        }
        if (closeFeature == null) {
            initCloseFeature();
        }
        return closeFeature;
    }

    private static void initCloseFeature() {
        if (closeFeature == null) {
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                // Leaving closeFeature null here does not break isCloseFeature, which returns true
                // for other processes before it unboxes the value.
                return;
            }
            closeFeature = "true".equals(SimpleConfigGetter.INSTANCE.getConfig("spider_flbridge_close"));
        }
    }
}
