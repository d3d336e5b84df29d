/*
 * Handles a native business-ready signal, carried in a Bundle as args[0], by stopping timing on
 * matching nodes of every business link. When the reported app id equals the id that sets
 * isHomepage, matchHomepage treats the signal as the link's start. It moves the cursor onto a
 * homepage first child and opens the link, or resets a non-repeatable link that has already moved.
 * Otherwise handleBizReady closes the active app node and its single first page with the ready
 * time at stop level 10. This happens only after a layout stop has been seen, unless FLUtils
 * exempts the app. Each business node runs in its own try block, so one failure does not stop the
 * rest.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class NativeBizReadyRunnable extends PointCutRunnable {
    public NativeBizReadyRunnable(long timestamp, String tag, Object obj, Object[] args) {
        super(timestamp, tag, obj, args);
    }

    @Override
    public final void doPointCut(long timestamp, final Object obj, final Object[] args) {
        List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (null == bizList) {
            return;
        }

        long tempTimestamp = timestamp;
        String tempAppId = null;
        try {
            Bundle bundle = (Bundle) args[0];
            if (bundle != null) {
                // When "readyTime" is missing, the time falls back to the point-cut timestamp. If
                // the cast of args[0] fails, the error is logged, appId stays null, and the method
                // returns below.
                tempTimestamp = bundle.getLong("readyTime", tempTimestamp);
                tempAppId = bundle.getString("appId", null);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, fail to parse param. " + e);
        }

        final long targetTimestamp = tempTimestamp;
        final String targetAppId = tempAppId;
        if (TextUtils.isEmpty(targetAppId)) {
            return;
        }

        final boolean isHomepage = "20000001".equals(targetAppId);
        // The page id is the simple class name of the object the hook fired on. FLUtils combines
        // it with the reported app id to produce the id that is matched against app nodes.
        final String pageId = obj.getClass().getSimpleName();
        final String fixedAppId = FLUtils.getFixedAppId(pageId, targetAppId);

        for (ConfigNode bizNode : bizList) {
            try {
                if (bizNode.children.isEmpty()) {
                    continue;
                }

                // The homepage test uses the raw reported id, not fixedAppId.
                if (isHomepage) { // 匹配主页
                    matchHomepage(bizNode);
                } else { // 匹配appid
                    handleBizReady(fixedAppId, targetTimestamp, pageId, bizNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }

    /**
     * Ignores frozen links and links whose first child is not the homepage id. Only child 0 is
     * checked, so the homepage must be the first configured app.
     */
    private static void matchHomepage(ConfigNode bizNode) {
        if (bizNode.status == ConfigNode.NodeStatus.FREEZE) {
            return;
        }

        ConfigNode startNode = bizNode.children.get(0);
        if (!"20000001".equals(startNode.id)) {
            return;
        }

        // a non-repeatable link that has already advanced is reset instead
        if (!bizNode.repeatable && bizNode.cursor != 0) {
            bizNode.reset();
            return;
        }

        // For a repeatable link, a second homepage-ready does nothing until something clears
        // bizReadyStopped. Without this check, the cursor would advance again.
        if (startNode.bizReadyStopped) {
            return;
        }

        EnvHelper.onNodeStopped(startNode);

        // Cursor 0 becomes 1, which makes child 0 (the homepage) the active app node for the other
        // runnables.
        bizNode.cursor++;

        startNode.status = ConfigNode.NodeStatus.TIME_STOP;
        startNode.stopLevel = 10;
        startNode.bizReadyStopped = true;
        // Opening the parent is what lets the OPEN-only checks in the other runnables accept later
        // events for this link.
        startNode.parent.status = ConfigNode.NodeStatus.OPEN;
        if (startNode.repeatable) {
            // Each pass through the homepage gets a fresh session id made of the node id, an
            // underscore and the current wall-clock milliseconds.
            startNode.sessionId = startNode.id + "_" + System.currentTimeMillis();
        }
        LoggerFactory.getTraceLogger().info("UeoFullLink", "Homepage matched, bizNode: " + bizNode.id);
    }

    /**
     * Runs only when the link is open and its cursor points at a node whose id equals the fixed
     * app id. That node must be neither frozen nor cleared and must not already be biz-ready
     * stopped.
     */
    private static void handleBizReady(final String appId, final long endTime, final String pageId, ConfigNode bizNode) {
        if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
            return;
        }

        int index = bizNode.cursor - 1;
        if (index < 0 || index >= bizNode.children.size()) {
            return;
        }

        ConfigNode appNode = bizNode.children.get(index);
        if (!appNode.id.equals(appId)) {
            return;
        }

        if (appNode.status == ConfigNode.NodeStatus.FREEZE || appNode.status == ConfigNode.NodeStatus.CLEAR) {
            return;
        }

        // Unless FLUtils exempts the app, biz-ready is accepted only after OnGlobalLayoutRunnable
        // has set layoutStopped. So the layout stop comes first and this stop overwrites its end
        // time.
        if (!FLUtils.ignoreGlobalLayoutEvent(appId)) {
            if (!appNode.layoutStopped) {
                return;
            }
        }

        if (appNode.bizReadyStopped) {
            return;
        }

        // A stop level above 10 means a stronger stop was already recorded and must not be
        // overwritten. Level 1 from a layout stop passes this check.
        if (appNode.stopLevel > 10) {
            return;
        }

        // invalidOnStop defers invalidation to the moment the node is stopped.
        if (appNode.invalidOnStop) {
            appNode.invalid = true;
        }
        try {
            LoggerFactory.getTraceLogger().info("UeoFullLink",
                    "NativeBizReady, bizNode: " + bizNode.id + ", appId: " + appNode.id
                    + ", startTime: " + appNode.startTime + ", endTime: " + endTime
                    + ", old endTime: " + appNode.endTime);
            //set time and stop time
            appNode.endTime = endTime;
            // The app node is stopped before the page checks, so an app node marked invalid below
            // still keeps this end time and status.
            appNode.bizReadyStopped = true;
            appNode.status = ConfigNode.NodeStatus.TIME_STOP;
            appNode.stopLevel = 10;

            if (appNode.children.size() != 1) { // must contain exactly one first page node
                appNode.invalid = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid pageSize, bizNode: " + bizNode.id
                        + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                return;
            }

            ConfigNode pageNode = appNode.children.get(0);
            if (pageNode.level != ConfigNode.NodeLevel.PAGE) { // first page node must be page
                appNode.invalid = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid nodeLevel, bizNode: " + bizNode.id
                        + ", appNode: " + appNode.id + ", pageNode: " + pageNode.id
                        + ", pageLevel: " + pageNode.level);
                return;
            }

            // A page id mismatch invalidates only the page node, not the app node.
            if (null == pageId || !pageId.equals(pageNode.id)) {
                pageNode.invalid = true;
                LoggerFactory.getTraceLogger().error("UeoFullLink", "NativeBizReady, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageId);
                return;
            }

            if (pageNode.bizReadyStopped) {
                return;
            }

            if (pageNode.invalidOnStop) {
                pageNode.invalid = true;
            }
            pageNode.stopLevel = 10;
            pageNode.bizReadyStopped = true;
            pageNode.endTime = endTime;
            pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
        } finally {
            // Runs on every exit from the try, including the early returns for bad page structure,
            // so every app node stopped above is reported once per call.
            EnvHelper.onNodeStopped(appNode);
        }
    }
}
