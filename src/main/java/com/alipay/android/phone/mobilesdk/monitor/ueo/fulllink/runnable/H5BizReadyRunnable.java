/*
 * Handles an H5 biz-ready bridge event. It resolves the page's appId, the available time and the
 * activity's simple class name. Then, for each open flow, it updates the app node at the current
 * position when that node matches the appId, is loaded, is not FREEZE or CLEAR, is not yet
 * biz-ready and is at stop level 10 or below. The update sets end time, biz-ready flag, TIME_STOP
 * status and stop level 10, and repeats on the app's single PAGE child when that child's id equals
 * the activity name. Shape mismatches mark the page or app node abnormal instead of failing, and
 * each flow's errors are logged and skipped.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;
import android.text.TextUtils;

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
 内部业务标识某个业务请求已经完毕展示完整时（触发API类型标识），内部业务标识某个业务可以被操作（触发H5类型标识）
 */
public class H5BizReadyRunnable extends H5EventRunnable {

    public H5BizReadyRunnable(long l, H5Event h5Event, H5BridgeContext h5BridgeContext) {
        super(l, h5Event, h5BridgeContext);
    }

    @Override
    public final void onH5Event(long callbackTime, H5Event event) {
        List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }
        String appId = null;
        // Falls back to the callback time as given when the event carries no availableTime; a
        // supplied value is parsed as a long and converted by EnvHelper.toElapsedRealtime.
        long availableTime = callbackTime;
        String pageName = null;
        // A throw here keeps whatever was set before it; if appId is still null, no app node id
        // equals it and no flow is updated.
        try {
            if (event.getTarget() instanceof H5Page && ((H5Page) event.getTarget()).getParams() != null) {
                appId = H5Utils.getString(((H5Page) event.getTarget()).getParams(), "appId");
            }
            String timestamp = event.getParam().getString("availableTime");
            if (!TextUtils.isEmpty(timestamp)) {
                availableTime = EnvHelper.toElapsedRealtime(Long.parseLong(timestamp));
            }
            Activity activity = event.getActivity();
            // The activity's simple class name serves as the page id that a PAGE child must match.
            pageName = activity != null ? activity.getClass().getSimpleName() : null;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, fail to parse availableTime. " + e);
        }
        for (ConfigNode bizNode : bizNodes) {
            try {
                /**
                 * 流程节点是否有效
                 */
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // currentPos points one past the active app node, so currentPos 1 selects
                // children[0].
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
                 * 该H5BizReady指标已经处理过
                 */
                if (appNode.bizReadyDone) {
                    continue;
                }
                /**
                 * 停止级别已超过当前指标
                 */
                if (appNode.stopLevel > 10) {
                    continue;
                }
                // Nodes set to be marked abnormal on stop get the flag as soon as this signal
                // stops them.
                if (appNode.markAbnormalOnStop) {
                    appNode.abnormal = true;
                }
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "H5BizReady, bizNode: " + bizNode.id + ", appId: "
                            + appNode.id + ", startTime: " + appNode.startTime + ", endTime: " + availableTime
                            + ", old endTime: " + appNode.endTime);
                    // Overwrites any earlier end time, such as one set at stop level 5 by a page
                    // load.
                    appNode.endTime = availableTime;
                    appNode.bizReadyDone = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    // Level 10 makes later page-load events, which skip nodes above 5, leave this
                    // end time alone.
                    appNode.stopLevel = 10;
                    // The page update applies only when the app has exactly one child; with 0 or 2
                    // children the app node is flagged abnormal, though its own stop update above
                    // still stands.
                    if (appNode.children.size() == 1) {
                        ConfigNode pageNode = appNode.children.get(0);
                        if (pageNode.level == ConfigNode.NodeLevel.PAGE) {
                            if (pageName != null && pageName.equals(pageNode.id)) {
                                // Checking the page's own flag keeps its first biz-ready time.
                                if (!pageNode.bizReadyDone) {
                                    if (pageNode.markAbnormalOnStop) {
                                        pageNode.abnormal = true;
                                    }
                                    pageNode.stopLevel = 10;
                                    pageNode.bizReadyDone = true;
                                    pageNode.endTime = availableTime;
                                    pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                                }
                            } else {
                                // A name mismatch, including a null activity name, flags only the
                                // page node; the app node keeps its stop data.
                                pageNode.abnormal = true;

                                LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageName);
                            }
                        } else {
                            appNode.abnormal = true;

                            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid nodeLevel, bizNode: "
                                    + bizNode.id + ", appNode: " + appNode.id + ", pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                        }
                    } else {
                        appNode.abnormal = true;

                        LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, invalid pageSize, bizNode: "
                                + bizNode.id + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                    }
                } finally {
                    // In finally so the app's environment info is filled even when page handling
                    // or logging throws.
                    EnvHelper.fillNodeEnv(appNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
