/*
 * Handles an H5 page-load bridge event, which stops nodes at a lower level than biz-ready. It
 * converts the callback time and the page's navigation start with EnvHelper.toElapsedRealtime and
 * reads the page appId and activity name. For each open flow it stops the matching loaded app node
 * at the current position with stop level 5. It also stores the page start as the app's H5
 * framework-finish time once, and applies the same stop to a single PAGE child whose id equals the
 * activity name. Nodes that are frozen, cleared, already page-load-done or stopped above level 5
 * are skipped.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

/**
 内部业务标识某个H5页面加载完毕时（触发H5类型标识）
 */
public class H5PageLoadRunnable extends H5EventRunnable {

    public H5PageLoadRunnable(long l, H5Event h5Event, H5BridgeContext h5BridgeContext) {
        super(l, h5Event, h5BridgeContext);
    }

    @Override
    public final void onH5Event(long callbackTime, H5Event event) {
        List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }
        String appId = null;
        // Keeps the raw callback time only if the conversion on the first line of the try throws.
        long availableTime = callbackTime;
        // Stays -1 when the target is not an H5Page or reading the page data throws, and then no
        // framework time is stored.
        long pageNevStart = -1;
        String pageName = null;
        try {
            // Unlike the biz-ready event, the callback time itself is converted here.
            availableTime = EnvHelper.toElapsedRealtime(callbackTime);
            if (event.getTarget() instanceof H5Page) {
                H5Page h5Page = (H5Page) event.getTarget();
                if (h5Page.getParams() != null) {
                    appId = H5Utils.getString(h5Page.getParams(), "appId");
                }
                // Page navigation start, converted to the same clock as availableTime.
                pageNevStart = EnvHelper.toElapsedRealtime(h5Page.getPageData().getStart());
            }
            Activity activity = event.getActivity();
            pageName = activity != null ? activity.getClass().getSimpleName() : null;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, fail to parse availableTime. " + e);
        }
        for (ConfigNode bizNode : bizNodes) {
            try {
                /**
                 * 流程节点是否有效
                 */
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // currentPos 3 selects children[2], the app node entered most recently.
                int index = bizNode.currentPos - 1;
                /**
                 * 只关注当前缓存的应用是否匹配
                 */
                if (index < 0 || index >= bizNode.children.size()) {
                    continue;
                }
                ConfigNode appNode = bizNode.children.get(index);
                if (!appNode.id.equals(appId)) {
                    continue;
                }
                /**
                 * 节点状态是否有效
                 */
                if (appNode.status == ConfigNode.NodeStatus.FREEZE || appNode.status == ConfigNode.NodeStatus.CLEAR) {
                    continue;
                }
                /**
                 * 节点需已加载
                 */
                if (!appNode.loaded) {
                    continue;
                }
                /**
                 * 该H5PageLoad指标已经处理过
                 */
                if (appNode.pageLoadDone) {
                    continue;
                }
                /**
                 * 停止级别已超过当前指标
                 */
                if (appNode.stopLevel > 5) {
                    // Level 10 from a biz-ready signal exceeds 5, so a page load after biz-ready
                    // never moves the end time; a repeated page load is already stopped by
                    // pageLoadDone above.
                    continue;
                }
                if (appNode.markAbnormalOnStop) {
                    appNode.abnormal = true;
                }
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "H5PageLoad, bizNode: " + bizNode.id + ", appId: "
                            + appNode.id + ", startTime: " + appNode.startTime + ", endTime: " + availableTime
                            + ", old endTime: " + appNode.endTime);
                    appNode.endTime = availableTime;
                    appNode.pageLoadDone = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    // Level 5 leaves room for a biz-ready stop at level 10 to replace this end
                    // time later.
                    appNode.stopLevel = 5;

                    if (pageNevStart != -1) {
                        // -1 means unset; the first page start is kept and later ones are only
                        // logged.
                        if (appNode.h5FrameworkFinishTime == -1) {
                            appNode.h5FrameworkFinishTime = pageNevStart;
                        } else {
                            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, h5-framework finish time has been existed, "
                                    + "bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", status: "
                                    + appNode.status + ", existTimestamp: " + appNode.h5FrameworkFinishTime + ", currentTimestamp: " + pageNevStart);
                        }
                    }
                    // The page update needs exactly one child; any other count flags the app node
                    // abnormal without undoing the app stop above.
                    if (appNode.children.size() == 1) {
                        ConfigNode pageNode = appNode.children.get(0);
                        if (pageNode.level == ConfigNode.NodeLevel.PAGE) {
                            if (pageName != null && pageName.equals(pageNode.id)) {
                                // The page keeps its first page-load time.
                                if (!pageNode.pageLoadDone) {
                                    if (pageNode.markAbnormalOnStop) {
                                        pageNode.abnormal = true;
                                    }
                                    pageNode.stopLevel = 5;
                                    pageNode.pageLoadDone = true;
                                    pageNode.endTime = availableTime;
                                    pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                                }
                            } else {
                                // A page id that differs from the activity name, or a null name,
                                // flags only the page node.
                                pageNode.abnormal = true;

                                LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageName);
                            }
                        } else {
                            appNode.abnormal = true;

                            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, invalid nodeLevel, bizNode: "
                                    + bizNode.id + ", appNode: " + appNode.id + ", pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                        }
                    } else {
                        appNode.abnormal = true;

                        LoggerFactory.getTraceLogger().error("UeoFullLink", "H5PageLoad, invalid pageSize, bizNode: "
                                + bizNode.id + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                    }
                } finally {
                    // Runs even when logging or page handling throws, so the stopped app node
                    // still gets its environment filled.
                    EnvHelper.fillNodeEnv(appNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
