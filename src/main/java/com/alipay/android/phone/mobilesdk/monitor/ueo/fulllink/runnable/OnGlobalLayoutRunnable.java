/*
 * Records the first global layout of an app's first page as a low-level stop. For each open
 * business link, it looks for an active app node that is still TIME_START, has the fixed app id,
 * has a stop level of at most 1 and has no layout stop yet. It sets that node's end time to the
 * event timestamp, its status to TIME_STOP and its stop level to 1. The app node's single child
 * must be a page with the same page id, and that page is stopped the same way; otherwise the app
 * or page is marked invalid. Level 1 is below the 10 that NativeBizReadyRunnable writes, so a
 * later biz-ready can overwrite this end time, and the layoutStopped flag set here is what allows
 * it. EnvHelper.onNodeStopped runs for every app node that reaches the stopping step.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class OnGlobalLayoutRunnable extends TimeStamperRunnable {

    private String appId;
    private String pageId;

    public OnGlobalLayoutRunnable(String appId, String pageId, long timestamp) {
        super(timestamp);
        this.appId = appId;
        this.pageId = pageId;
    }

    @Override
    public final void doRun(long timestamp) {
        List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (null == bizList || bizList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        this.appId = FLUtils.getFixedAppId(this.pageId, this.appId);

        for (ConfigNode bizNode : bizList) {
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                int index = bizNode.cursor - 1;
                if (index < 0 || index >= bizNode.children.size()) {
                    continue;
                }

                ConfigNode appNode = bizNode.children.get(index);
                // A node that has already stopped, or stopped at a higher level such as 10 from
                // biz-ready, is left alone, and so is a node that already has a layout stop.
                // Repeated layout callbacks therefore change nothing.
                if (appNode.status != ConfigNode.NodeStatus.TIME_START
                        || appNode.stopLevel > 1
                        || !this.appId.equals(appNode.id) || appNode.layoutStopped) {
                    continue;
                }

                // invalidOnStop defers invalidation until the node is actually stopped.
                if (appNode.invalidOnStop) {
                    appNode.invalid = true;
                }

                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink",
                            "OnGlobalLayout, bizNode: " + bizNode.id
                            + ", appId: " + appNode.id
                            + ", startTime: " + appNode.startTime + ", endTime: " + timestamp
                            + ", old endTime: " + appNode.endTime);

                    // The app node is stopped before the page checks, so it keeps this stop even
                    // when the page structure turns out to be invalid.
                    appNode.endTime = timestamp;
                    appNode.layoutStopped = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    appNode.stopLevel = 1;

                    if (appNode.children.size() != 1) { // must contain only one first page node
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "OnGlobalLayout, invalid pageSize, bizNode: " + bizNode.id
                                + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                        // A continue inside this try still runs the finally block, so
                        // onNodeStopped is called for the stopped app node.
                        continue;
                    }

                    ConfigNode pageNode = appNode.children.get(0);
                    if (pageNode.level != ConfigNode.NodeLevel.PAGE) { // first node must be page
                        appNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnGlobalLayout, invalid nodeLevel, bizNode: "
                                + bizNode.id + ", appNode: " + appNode.id + ", pageNode: "
                                + pageNode.id + ", pageLevel: " + pageNode.level);
                        continue;
                    }

                    // A mismatched page id invalidates only the page node; the app node's stop
                    // stands.
                    if (null == this.pageId || !this.pageId.equals(pageNode.id)) {
                        pageNode.invalid = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "OnGlobalLayout, invalid pageId, oldId: "
                                + pageNode.id + ", newId: " + this.pageId);
                        continue;
                    }

                    // A page that already has a layout stop keeps its earlier end time, while the
                    // app node above has still been updated.
                    if (pageNode.layoutStopped) {
                        continue;
                    }

                    if (pageNode.invalidOnStop) {
                        pageNode.invalid = true;
                    }
                    pageNode.layoutStopped = true;
                    pageNode.stopLevel = 1;
                    pageNode.endTime = timestamp;
                    pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                } finally {
                    // Reports the stop once for every app node that passed the filter, whichever
                    // path leaves the try.
                    EnvHelper.onNodeStopped(appNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
