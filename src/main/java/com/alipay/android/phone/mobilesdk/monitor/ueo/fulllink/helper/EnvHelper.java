/*
 * Collects runtime and startup environment data for full-link monitoring nodes and stores it as
 * string entries on each ConfigNode, mostly in its envMap and, for phase timings, in its
 * inLinkMap. Bits in a node's envFlags choose what is gathered. fillNodeEnv samples memory,
 * threads, network and location, and fillEnvData adds startup timing, framework state, extra info
 * and frame stats at report time. In-link phase timing goes through an InLinkRecordHelper kept in
 * slot 2 of the node's envSlots array, and a DoFrameWatcher kept in slot 4 is started by
 * startDoFrameWatch and later ended by stopDoFrameWatch. findPageNode keeps its lookups in one
 * static cache that is shared by all callers.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.startup.StartupSafeguard;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: EnvHelper
 * @Description: Process the environmental parameters of the splicing node
 */
public class EnvHelper {

    /**
     * Created lazily by findPageNode as a ConcurrentHashMap keyed by "appId@pageId", for example
     * "A@P", mapping to the child node found for that pair; an entry is dropped once its node
     * reaches FREEZE.
     */
    private static Map<String, ConfigNode> appNodeCache;

	/**
	 * 补充环境数据
	 *
	 * @param bizNode LINK节点
	 *
	 * @return true if the launch app has no startup data yet, otherwise false
	 */
    public static boolean fillEnvData(ConfigNode bizNode) {
        // Any Throwable, including a null children list on an app node, is logged and turns into
        // false, so a report is never blocked by a failure here.
        try {
			if (bizNode == null || bizNode.children == null || bizNode.children.isEmpty()) {
				return false;
			}

			// True is returned only when the first app node has id "20000001" and
			// ClientMonitorAgent has no startup perf data yet, which lets the caller tell "not
			// ready" apart from "filled".
			if (!hasStartupData(bizNode)) {
				return true;
			}

			for (ConfigNode appNode : bizNode.children) {
				// ---------- Startup ----------
				Map<String, String> envMap = getEnvMap(appNode);
				// putLaunchTime must run before putFrameworkInfo, because it sets frameworkResume,
				// which putFrameworkInfo then writes as "__framework_resume__"; swapping the two
				// would report a stale flag for id "20000001".
				putLaunchTime(appNode, envMap);
				// Runs after the launch timing step and only marks nodes invalid; it never removes
				// data that is already in envMap.
				checkNodeStatus(appNode);
				putFrameworkInfo(appNode, envMap);

				// ---------- Extra info ----------
				if ((appNode.envFlags & 0x40) > 0) {
					putExtraInfo(appNode, envMap);
				}

				// ---------- Do frame ----------
				if ((appNode.envFlags & 0x200) > 0) {
					// Bit 0x200 is the same bit that startDoFrameWatch checks before it starts a
					// watcher.
					putDoFrameInfo(envMap);
				}
			}
			return false;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data error when report", e);
        }
        return false;
    }

    /**
     * The three checks are independent, so one node can collect several error logs and the invalid
     * flag from more than one rule. The exception is a multi-page node, which returns before its
     * page is checked. A null children list throws here and is caught by fillEnvData.
     */
    private static void checkNodeStatus(ConfigNode appNode) {
        // Only ids other than "20000001" whose length is not 16 need frameworkFinishTime; a
        // 16-character id is exempt even when the time is still -1.
        if (!"20000001".equals(appNode.id)
                && appNode.id.length() != 16
                && appNode.frameworkFinishTime == -1) {
            appNode.invalid = true;
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, frameworkFinishTime loss, bizNode: " + appNode.parent.id + ", appNode: " + appNode.id);
        }

        if (appNode.status != ConfigNode.NodeStatus.TIME_STOP) {
            appNode.invalid = true;
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid status, bizNode: " + appNode.parent.id + ", appNode: " + appNode.id
					+ ", status: " + appNode.status);
        }

        // At most one page child is expected; two or more mark the app node invalid and skip the
        // page status check.
        if (!appNode.children.isEmpty()) {
            if (appNode.children.size() != 1) {
                appNode.invalid = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid pageNode size, bizNode: " + appNode.parent.id
						+ ", appNode: " + appNode.id + ", status: " + appNode.status + ", pageNode size: " + appNode.children.size());
                return;
            }

            // Only the page node is flagged here, so an app that stopped with a page still running
            // stays valid itself.
            ConfigNode pageNode = appNode.children.get(0);
            if (pageNode.status != ConfigNode.NodeStatus.TIME_STOP) {
                pageNode.invalid = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, invalid pageNode status, bizNode: " + appNode.parent.id
						+ ", appNode: " + appNode.id + ", status: " + appNode.status + ", pageNode: " + pageNode.id
						+ ", pageNode status: " + pageNode.status);
            }
        }
    }

    private static void putFrameworkInfo(ConfigNode appNode, Map<String, String> envMap) {
        // For id "20000001" the framework finish time is never written, even when it is set, as
        // the inline comment says.
        if (!"20000001".equals(appNode.id)
                && appNode.frameworkFinishTime != -1) {
            // Ignore launch app
            envMap.put("__framework_finish__", String.valueOf(appNode.frameworkFinishTime));
        }

        if (appNode.h5FrameworkFinishTime != -1) {
            envMap.put("__h5_framework_finish__", String.valueOf(appNode.h5FrameworkFinishTime));
        }
        // Always written, as "1" or "0", so every reported app node carries this key, unlike the
        // finish times, which are omitted while they are still -1.
        envMap.put("__framework_resume__", appNode.frameworkResume ? "1" : "0");

        envMap.put("__has_verify__", !appNode.hasVerify ? "0" : "1");

        // "__referId__" is written even when referId is null, since the HashMap from getEnvMap
        // accepts null values; the other refer fields are written only when non-null.
        if (appNode.hasReferInfo) {
            envMap.put("__referId__", appNode.referId);
            if (appNode.refer != null) {
                envMap.put("__refer__", appNode.refer);
            }
            if (appNode.referAppId != null) {
                envMap.put("__appId__", appNode.referAppId);
            }
            if (appNode.sourceId != null) {
                envMap.put("__sourceId__", appNode.sourceId);
            }
        }
    }

    /**
     * @param appNode LINK节点
     */
    public static void fillNodeEnv(ConfigNode appNode) {
        try {
            // An envFlags of 0 means no sampling at all. Otherwise each set bit among 1, 2, 4 and
            // 8 adds one key ("mem", "thd", "net", "lbs"), and each sampler catches its own errors
            // so one failure does not stop the rest.
            if (appNode == null || appNode.envFlags == 0) {
                return;
            }

            Map<String, String> envMap = getEnvMap(appNode);
            if ((appNode.envFlags & 1) > 0) {
                putMemInfo(envMap);
            }

            if ((appNode.envFlags & 2) > 0) {
                putThreadCount(envMap);
            }

            if ((appNode.envFlags & 4) > 0) {
                putNetworkInfo(envMap);
            }

            if ((appNode.envFlags & 8) > 0) {
                putLbsInfo(envMap);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data error when process node", e);
        }
    }

    /**
     * Sets startTime and endTime of the "20000001" node from the process attach time plus the
     * startup perf values, and marks the node invalid when data is missing. For a cold start with
     * attach 1000, timePreLaunch 200 and launchTime 800, the span is 1000 to 2000. For a warm
     * start it becomes 1200 to 2000, because the pre-launch part is not counted in the span.
     */
    private static void putLaunchTime(ConfigNode appNode, Map<String, String> envMap) {
        if (!"20000001".equals(appNode.id)) {
            return;
        }

        Map<String, Object> perfData = ClientMonitorAgent.getStartupPerfData();
        if (perfData == null || perfData.isEmpty()) {
            appNode.invalid = true;
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, can't get startup performance data params, bizNode: " + appNode.parent.id + ", appNode: " + appNode);
            return;
        }

        //启动Link起始点
        long loadAnchor = StartupSafeguard.getInstance().getProcessAttachTime();
        // These casts throw ClassCastException if the perf map holds other types; fillEnvData
        // catches it.
        Long launchTime = (Long) perfData.get("launchTime");
        Long preLaunch = (Long) perfData.get("timePreLaunch");
        Boolean coldStart = (Boolean) perfData.get("coldStart");
        appNode.startTime = loadAnchor;//开始时间
        if (launchTime == null || preLaunch == null || coldStart == null) {
            // endTime is set equal to startTime so the invalid node still has a zero-length span
            // and not a leftover value.
            appNode.endTime = appNode.startTime;
            appNode.invalid = true;
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "EnvHelper, can't get launch params, bizNode: " + appNode.parent.id + ", appNode: " + appNode);
            return;
        }

        //冷启动
        if (coldStart) {
            appNode.endTime = appNode.startTime + launchTime + preLaunch;//结束时间
        } else {
            appNode.startTime = appNode.startTime + preLaunch;
            appNode.endTime = appNode.startTime + launchTime;
        }
        if (!appNode.hasReferInfo) {
            // This treats endTime as an elapsedRealtime value and shifts it to wall-clock time,
            // the inverse of toElapsedRealtime. With wall 10,000,000, elapsed 50,000 and endTime
            // 2000, it gives 9,952,000. It is skipped when refer info exists.
            envMap.put("_LaunchRealTime", String.valueOf(System.currentTimeMillis()
                    - SystemClock.elapsedRealtime() + appNode.endTime));
        }
        // A warm start counts as a framework resume
        appNode.frameworkResume = !coldStart;
    }

    /**
     * getStartupPerfData is called twice, so a map that becomes empty between the two calls gives
     * false.
     */
    private static boolean hasStartupData(ConfigNode bizNode) {
        return !"20000001".equals(bizNode.children.get(0).id) // first app node is not the launch app
                || (ClientMonitorAgent.getStartupPerfData() != null && !ClientMonitorAgent.getStartupPerfData().isEmpty());
    }

    /**
     * Writes "total+free+self" for the "mem" key. Total comes from /proc/meminfo in kB divided by
     * 1024. Free is availMem divided by 1024 inside getAvailMemory and again here. Self is the
     * process PSS in kB divided by 1024.
     */
    private static void putMemInfo(Map<String, String> envMap) {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            long totalMem = getTotalMemory() / 1024;
            long freeMem = getAvailMemory(context) / 1024;
            int selfMem = getProcessPss(android.os.Process.myPid(), context) / 1024;
            envMap.put("mem", totalMem + "+" + freeMem + "+" + selfMem);
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "collect mem info, totalMem:" + totalMem + ", freeMem:" + freeMem + ", appMem:" + selfMem);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for memory error", e);
        }
    }

    /**
     * 系统总内存：在/proc/meminfo文件中读取到的总内存
     */
    private static long getTotalMemory() {
        // Stays 0 only when an IOException is caught; any other failure propagates to putMemInfo,
        // which logs it and writes no "mem" key.
        long retSize = 0L;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String memTotal = "";
            String content;
            while ((content = br.readLine()) != null) {
                // A line such as "MemTotal:  3843444 kB" yields "3843444 kB" after the colon split
                // and trim, then 3843444 after the space split. If several lines match, the last
                // one wins.
                if (content.contains("MemTotal")) {
                    memTotal = content.split(":")[1].trim();
                }
            }
            br.close();
            // If no MemTotal line was found, memTotal stays empty and parseLong throws a
            // NumberFormatException, which this catch does not handle.
            retSize = Long.parseLong(memTotal.split(" ")[0].trim());
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "IOException: " + e.getMessage());
        }
        return retSize;
    }

    /**
     * 系统剩余内存
     */
    private static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        // availMem is in bytes, so this returns kilobytes.
        return mi.availMem / 1024;
    }

    /**
     * 进程使用PSS
     */
    private static int getProcessPss(int pid, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single pid, so index 0 is the only entry; getTotalPss reports kilobytes.
        Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{pid});
        memInfo[0].getTotalSharedDirty();
        return memInfo[0].getTotalPss();
    }

    private static void putThreadCount(Map<String, String> envMap) {
        try {
            // Climbs to the top of the thread-group tree so activeCount covers every group, not
            // just the caller's. The count is an estimate that can change while it is taken.
            ThreadGroup root = Thread.currentThread().getThreadGroup();
            ThreadGroup parent = root.getParent();
            while (parent != null) {
                root = parent;
                parent = root.getParent();
            }
            envMap.put("thd", String.valueOf(root.activeCount()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for thread error", e);
        }
    }

    private static void putNetworkInfo(Map<String, String> envMap) {
        try {
            // Only the main process samples network and location; other processes leave "net" and
            // "lbs" out of the map.
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                return;
            }

            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            int type = NetworkUtils.getNetworkType(context);
            // The value is "name+qosLevel", for example "wifi+" followed by the QoS level, with
            // the name taken from getNetworkTypeName.
            envMap.put("net", getNetworkTypeName(type) + "+" + AlipayQosService.getInstance().getQosLevel());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for network error", e);
        }
    }

    private static void putLbsInfo(Map<String, String> envMap) {
        try {
            if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                return;
            }

            // If the service lookup returns null, the call below throws, and the catch then leaves
            // "lbs" unset.
            LBSLocationManagerService lbsService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());

            LBSLocationRequest request = new LBSLocationRequest();
            request.setNeedAddress(false);
            // A 30-day timeout, 2,592,000,000 ms, accepts almost any cached fix, so this reads the
            // last known position without waiting for a new one.
            request.setTimeOut(TimeUnit.DAYS.toMillis(30));
            request.setBizType("apm-full-link");
            LBSLocation location = lbsService.getLastKnownLocation(request);
            if (location == null) {
                // "-1+-1" marks no known location while keeping the same "longitude+latitude"
                // shape.
                envMap.put("lbs", "-1+-1");
            } else {
                envMap.put("lbs", location.getLongitude() + "+" + location.getLatitude());
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fill env data for lbs error", e);
        }
    }

    /**
     * Despite its parameter name, this receives an app node from fillEnvData. Startup data is
     * written first, so extra info for the same app id overwrites any keys the two share.
     */
    private static void putExtraInfo(ConfigNode bizNode, Map<String, String> envMap) {
        if ("20000001".equals(bizNode.id)) {
            putStartupInfo(envMap);
        }

        Map<String, String> extraInfo = ClientMonitorAgent.getExtraInfoByAppId(bizNode.id);
        if (extraInfo != null && !extraInfo.isEmpty()) {
            envMap.putAll(extraInfo);
        }
    }

    private static void putDoFrameInfo(Map<String, String> envMap) {
        // Reads a static result list, not the watcher held in this node's slot 4, so the results
        // are not filtered per node here.
        List<DoFrameWatcher.DoFrameResult> resultList = DoFrameWatcher.getDoFrameResultList();
        if (resultList == null) {
            return;
        }
        for (DoFrameWatcher.DoFrameResult result : resultList) {
            if (result != null) {
                int frameCount = result.frameCount;
                long frameTime = result.frameTime;
                int skippedFrames = result.skippedFrames;
                float fps = result.fps;
                String smoothness = String.valueOf(result.smoothness);
                String frameTimeList = result.frameTimeList.toString();
                long startTimeStamp = result.startTimeStamp;
                // A result key of "home" becomes "__home_do_frame__". The value joins "name:value"
                // pairs with "$", for example "frameCount:60$frameTime:1000$...".
                String key = "__" + result.key + "_do_frame__";
                String value = "frameCount:" + frameCount +
                        "$frameTime:" + frameTime +
                        "$skippedFrames:" + skippedFrames +
                        "$fps:" + fps +
                        "$smoothness:" + smoothness +
                        "$frameTimeList:" + frameTimeList +
                        "$startTimeStamp:" + startTimeStamp;
                envMap.put(key, value);
                LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper",
                        "Collect main thread do frame, " + key + " = " + value);
            }
        }
    }

    /**
     * Copies data only when both the perf map and the home-finish map are non-empty; perf values
     * are turned into strings and finish values overwrite perf keys with the same name.
     */
    private static void putStartupInfo(Map<String, String> envMap) {
        Map<String, Object> perfData = ClientMonitorAgent.getStartupPerfData();
        Map<String, String> finishData = ClientMonitorAgent.getStartupHomeFinishData();
        if (finishData == null || finishData.isEmpty() || perfData == null || perfData.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Object> entry : perfData.entrySet()) {
            envMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }

        for (Map.Entry<String, String> entry : finishData.entrySet()) {
            envMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Maps the NetworkUtils type codes to labels; any other code keeps its number, for example 7
     * gives "unknown-7".
     */
    private static String getNetworkTypeName(int network) {
        switch (network) {
            case 0:
                return "offline";
            case 4:
                return "4g";
            case 3:
                return "wifi";
            case 2:
                return "3g";
            case 1:
                return "2g";
            default:
                return "unknown-" + network;
        }
    }

    /**
     * Only nodes with bit 0x200 get a watcher, which fillEnvData also checks before reading frame
     * results. Slot 4 of envSlots holds the watcher so stopDoFrameWatch can find it later.
     */
    public static void startDoFrameWatch(String key, ConfigNode appNode) {
        if ((appNode.envFlags & 0x200) <= 0) {
            return;
        }
        Object[] envSlots = getEnvSlots(appNode);
        LoggerFactory.getTraceLogger().info("DoFrameWatcher", "Start trace main thread do frame"
                + ", bizNode: " + appNode.parent.id + ", appId: " + appNode.id + ", key: " + key);
        DoFrameWatcher doFrameWatcher = new DoFrameWatcher(key);
        doFrameWatcher.startCapture();
        envSlots[4] = doFrameWatcher;
    }

    /**
     * Uses envSlots directly rather than getEnvSlots, so stopping a node that never started a
     * watcher does not allocate slots. The slot is not cleared after endCapture.
     */
    public static void stopDoFrameWatch(ConfigNode appNode) {
        Object[] envSlots = appNode.envSlots;
        if (envSlots == null || envSlots[4] == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info("DoFrameWatcher", "Stop trace main thread do frame"
                + ", bizNode: " + appNode.parent.id + ", appId: " + appNode.id);
        ((DoFrameWatcher) envSlots[4]).endCapture();
    }

    /**
     * 0 - cold
     * 1 - hot
     * -1 - no data
     * -2 - exception
     */
    public static int getStartupType() {
        // Returns -2 when the map lacks "coldStart" and also when its value is null or not a
        // Boolean, because the unboxing or cast throws and is caught below.
        try {
            Map<String, Object> perfData = ClientMonitorAgent.getStartupPerfData();
            if (perfData == null) {
                return -1;
            } else if (perfData.containsKey("coldStart")) {
                return (Boolean) perfData.get("coldStart") ? 0 : 1;
            } else {
                return -2;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to get startup type", e);
            return -2;
        }
    }

    /**
     * Returns a child of a top-level config node whose id equals appId and whose own id equals
     * pageId, skipping FREEZE nodes. It returns null for an empty appId or when nothing matches.
     */
    public static ConfigNode findPageNode(String appId, String pageId) {
        if (TextUtils.isEmpty(appId)) {
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "getBizNode key is empty");
            return null;
        }

        // Cached by appId and pageId; a cached page that has since been frozen is looked up again.
        String cacheKey = appId + "@" + pageId;
        // The cache is read before it is created, so the first call always falls through to a full
        // scan.
        ConfigNode pageNode = appNodeCache != null ? appNodeCache.get(cacheKey) : null;
        if (appNodeCache == null) {
            appNodeCache = new ConcurrentHashMap<>();
        }

        if (pageNode != null) {
            if (pageNode.status != ConfigNode.NodeStatus.FREEZE) {
                // Cache exist
                return pageNode;
            }
            appNodeCache.remove(cacheKey);
            pageNode = null;
        }

        // Find the correct pageNode
        List<ConfigNode> nodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
        // The inner break only ends the scan of one node's children. Later top-level nodes with
        // the same id are still scanned, so the last match is both cached and returned.
        for (ConfigNode node : nodes) {
            if (appId.equals(node.id)) {
                List<ConfigNode> appNodes = node.children;
                if (appNodes == null || appNodes.isEmpty()) {
                    continue;
                }

                for (ConfigNode subNode : appNodes) {
                    // A null pageId throws here, and this method has no catch for it.
                    if (subNode != null && pageId.equals(subNode.id) && subNode.status != ConfigNode.NodeStatus.FREEZE) {
                        appNodeCache.put(cacheKey, subNode);
                        pageNode = subNode;
                        break;
                    }
                }
            }
        }

        return pageNode;
    }

    /**
     * Starts timing a phase on the node's InLinkRecordHelper. Recording needs refer info or bit
     * 0x40, and the CPU snapshot is kept only with bit 0x80. When the helper declines the start,
     * only a warning is logged.
     */
    public static void startInLink(ConfigNode appNode, String phase, long timestamp, InLinkEnvSnapshotor snapshotor) {
        if (appNode == null) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to start in-link, appNode is null");
            return;
        }

        if (!appNode.hasReferInfo && (appNode.envFlags & 0x40) <= 0) {
            return;
        }

        if ((appNode.envFlags & 0x80) <= 0) {
            // Don't record environment snapshot
            snapshotor = null;
        }

        boolean success = getInLinkHelper(appNode).start(phase, timestamp, snapshotor);
        if (!success) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "startInLink, skip start in-link, bizNode: " + appNode.parent.id
                    + ", appNode: " + appNode.id + ", key: " + phase + ", timestamp: " + timestamp
                    + ", snapshotor: " + snapshotor + ", override: false");
        } else {
            LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "startInLink, start in-link, bizNode: " + appNode.parent.id
                    + ", appNode: " + appNode.id + ", key: " + phase + ", timestamp: " + timestamp
                    + ", snapshotor: " + snapshotor + ", override: false");
        }
    }

    /**
     * Closes a phase and stores its cost and CPU usage in inLinkMap under the phase name. A phase
     * that already has a result is left untouched, so the first result wins. Starting at 100 and
     * ending at 350 stores "__cost__" = "250".
     */
    public static void endInLink(ConfigNode appNode, String phase, String nextStartPhase, long timestamp, InLinkEnvSnapshotor snapshotor) {
        if (appNode == null) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "Fail to end in-link, appNode is null");
            return;
        }

        if (!appNode.hasReferInfo && (appNode.envFlags & 0x40) <= 0) {
            return;
        }

        if ((appNode.envFlags & 0x80) <= 0) {
            // Don't record environment snapshot
            snapshotor = null;
        }

        Map<String, Map<String, String>> inLinkMap = getInLinkMap(appNode);
        if (inLinkMap.containsKey(phase)) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "endInLink, skip end in-link, bizNode: " + appNode.parent.id
                    + ", appNode: " + appNode.id + ", key: " + phase + ", timestamp: " + timestamp
                    + ", snapshotor: " + snapshotor + ", override: false");
            return;
        }

        InLinkRecordHelper helper = getInLinkHelper(appNode);
        // end is called before nextStartPhase starts, so back-to-back phases share one timestamp
        // with no gap.
        Pair<Long, InLinkEnvSnapshotor> startSnapshot = helper.end(phase);
        // The next phase starts even when the phase being ended was never started and the method
        // then returns with only a warning.
        if (!TextUtils.isEmpty(nextStartPhase)) {
            helper.start(nextStartPhase, timestamp, snapshotor);
        }
        // A null pair, a null time or a time of -1 means the phase was never started, so nothing
        // is stored for it.
        if (startSnapshot == null || startSnapshot.first == null || startSnapshot.first == -1) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "endInLink, skip end in-link because it doesn't"
                    + " have been started, bizNode: " + appNode.parent.id + ", appNode: " + appNode.id
                    + ", key: " + phase + ", timestamp: " + timestamp + ", snapshotor: " + snapshotor
                    + ", override: false");
            return;
        }

        Map<String, String> dataMap = new ArrayMap<>(5);
        dataMap.put("__cost__", Long.toString(timestamp - startSnapshot.first));
        InLinkEnvSnapshotor startSnapshotor = startSnapshot.second;
        // CPU figures need both snapshots; when bit 0x80 is off, snapshotor was nulled above and
        // only the cost is recorded.
        if (snapshotor != null && startSnapshotor != null) {
            dataMap.put("__system_cpu_usage", Long.toString(
                    InLinkEnvSnapshotor.getSystemCpuUsage(startSnapshotor, snapshotor)));
            dataMap.put("__alipay_cpu_usage__", Long.toString(
                    InLinkEnvSnapshotor.getProcessCpuUsage(startSnapshotor, snapshotor)));
            dataMap.put("__app_thread_cpu_usage__", Long.toString(
                    InLinkEnvSnapshotor.getAppThreadCpuUsage(startSnapshotor, snapshotor)));
        }
        inLinkMap.put(phase, dataMap);
        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "endInLink, end in-link, bizNode: " + appNode.parent.id
                + ", appNode: " + appNode.id + ", key: " + phase + ", timestamp: " + timestamp
                + ", snapshotor: " + snapshotor + ", override: false, dataMap: " + dataMap);
    }

    /**
     * Clears both the pending start in the helper and any stored result, so the same phase can be
     * recorded again afterwards.
     */
    public static void cancelInLink(ConfigNode appNode, String phase) {
        if (appNode == null) {
            return;
        }

        if (!appNode.hasReferInfo && (appNode.envFlags & 0x40) <= 0) {
            return;
        }

        InLinkRecordHelper helper = getInLinkHelper(appNode);
        helper.cancel(phase);
        Map<String, Map<String, String>> inLinkMap = appNode.inLinkMap;
        if (inLinkMap != null) {
            inLinkMap.remove(phase);
        }
        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "cancelInLink, cancel in-link, bizNode: "
                + appNode.parent.id + ", phase: " + phase);
    }

    /**
     * Records a cost that the caller has already measured, bypassing the helper. It follows the
     * same gate as the timed methods and the same rule that the first result wins.
     */
    public static void putInLink(ConfigNode appNode, String phase, long cost) {
        if (appNode == null) {
            return;
        }

        if (!appNode.hasReferInfo && (appNode.envFlags & 0x40) <= 0) {
            return;
        }

        Map<String, Map<String, String>> inLinkMap = getInLinkMap(appNode);
        if (inLinkMap.containsKey(phase)) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "putInLink, skip put in-link, bizNode: " + appNode.parent.id
                    + ", appNode: " + appNode.id + ", key: " + phase + ", timeCost: " + cost + ", override: false");
            return;
        }

        Map<String, String> dataMap = new ArrayMap<>(2);
        dataMap.put("__cost__", Long.toString(cost));
        inLinkMap.put(phase, dataMap);
        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "putInLink, put in-link, bizNode: " + appNode.parent.id
                + ", appNode: " + appNode.id + ", key: " + phase + ", timeCost: " + cost + ", override: false");
    }

    /**
     * Add main-link point
     *
     * @param appNode   LINK节点
     * @param point     主链点
     * @param timestamp 时间戳
     */
    public static void addMainLinkRecord(ConfigNode appNode, String point, long timestamp) {
        // Main-link points need bit 0x10 and are stored in envMap as point to timestamp; a second
        // record for the same point is ignored.
        if (appNode == null) {
            return;
        }

        if ((appNode.envFlags & 0x10) <= 0) {
            return;
        }

        Map<String, String> envMap = getEnvMap(appNode);
        if (envMap.containsKey(point)) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "addMainLinkRecord, skip add main-link record because "
                    + "it has been already exist! bizNode: " + appNode.parent.id + ", " + point + ": " + timestamp);
            return;
        }
        envMap.put(point, String.valueOf(timestamp));
    }

    /**
     * Converts a wall-clock time to the elapsedRealtime scale; with elapsed 50,000, wall
     * 10,000,000 and timestamp 9,952,000, the result is 2000.
     */
    public static long toElapsedRealtime(long timestamp) {
        return SystemClock.elapsedRealtime() - System.currentTimeMillis() + timestamp;
    }

	/**
	 * Creates the map on first use and attaches it to the node, so every later call for the same
	 * node adds to the same map.
	 */
	private static Map<String, String> getEnvMap(ConfigNode appNode) {
		Map<String, String> envMap = appNode.envMap;
		if (envMap == null) {
			envMap = new HashMap<>(10);
			appNode.envMap = envMap;
		}

		return envMap;
	}

	private static Map<String, Map<String, String>> getInLinkMap(ConfigNode appNode) {
		Map<String, Map<String, String>> inLinkMap = appNode.inLinkMap;
		if (inLinkMap == null) {
			inLinkMap = new HashMap<>(10);
			appNode.inLinkMap = inLinkMap;
		}

		return inLinkMap;
	}

	/**
	 * The array has five slots; this file uses index 2 for the InLinkRecordHelper and index 4 for
	 * the DoFrameWatcher.
	 */
	private static Object[] getEnvSlots(ConfigNode appNode) {
    	Object[] slots = appNode.envSlots;
    	if (slots == null) {
    		slots = new Object[5];
    		appNode.envSlots = slots;
		}
		return slots;
	}

	private static InLinkRecordHelper getInLinkHelper(ConfigNode appNode) {
		Object[] slots = getEnvSlots(appNode);
		InLinkRecordHelper helper = (InLinkRecordHelper) slots[2];
		if (helper == null) {
			helper = new InLinkRecordHelper();
			slots[2] = helper;
		}
		return helper;
	}

    /**
     * Put an in-chain value
     */
    public static void putInChain(ConfigNode appNode, String key, String value, boolean override) {
        // Null key or value is ignored. With override false an existing key keeps its value, and
        // with override true the new value replaces it.
        if (appNode == null || key == null || value == null) {
            return;
        }

        if (!appNode.hasReferInfo && (appNode.envFlags & 0x40) <= 0) {
            return;
        }

        Map<String, String> envMap = getEnvMap(appNode);
        if (envMap.containsKey(key) && !override) {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.EnvHelper", "putInChain, skip put in-chain because it"
                    + " has been already exist! bizNode: " + appNode.parent.id + ", appNode: " + appNode.id
                    + ", " + key + ": " + value);
            return;
        }
        envMap.put(key, value);
        LoggerFactory.getTraceLogger().debug("UeoFullLink.EnvHelper", "putInChain, bizNode: " + appNode.parent.id
                + ", appNode: " + appNode.id + ", " + key + ": " + value);
    }

    /**
     * True only when some second-level node has id bizId and bit 0x80 set. A null children list on
     * a top-level node throws and is caught, so the result is then false.
     */
    public static boolean isEnvOpened(String bizId) {
        try {
            if (TextUtils.isEmpty(bizId)) {
                return false;
            }

            List<ConfigNode> nodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
            if (nodes == null || nodes.isEmpty()) {
                return false;
            }

            for (ConfigNode node : nodes) {
                if (node == null || node.children.isEmpty()) {
                    continue;
                }

                for (ConfigNode subNode : node.children) {
                    if (bizId.equals(subNode.id) && (subNode.envFlags & 0x80) > 0) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.EnvHelper", "isEnvOpened", e);
        }
        return false;
    }
}
