/*
 * Advances each configured business node's chain of app child nodes when an app-start point cut
 * fires. Nodes that are not frozen first pass through checkAppNode, which inspects the app child
 * currently being timed and closes it as a problem when a different app starts before the previous
 * one gained window focus. Unlimited nodes then go through startApp, which reports any open run
 * and reuses the first child for the new app. Other nodes go through handleAppSwitch, which
 * advances, reports or resets the chain. State is shared through ConfigNode fields such as index,
 * status and windowFocused, which the sibling runnables also read and set.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class StartAppRunnable extends PointCutRunnable {
    public StartAppRunnable(long timestamp, String callBy, Object instance, Object[] args) {
        super(timestamp, callBy, instance, args);
    }

    @Override
    public final void onPointCut(long timestamp, Object instance, Object[] args) {
        UeoFullLinkOperator operator = UeoFullLinkOperator.requireInstance();
        List<ConfigNode> nodes = operator.getConfigNodes();
        if (nodes == null || nodes.isEmpty()) {
            return;
        }

        String callBy = (String) args[0];
        String appId = (String) args[1];

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Each node is handled inside its own try, so a failure on one node is logged and the loop
        // goes on to the rest.
        for (ConfigNode node : nodes) {
            try {
                if (node.status == ConfigNode.NodeStatus.FREEZE) {
                    continue;
                }
                if (!checkAppNode(node, appId, timestamp)) {
                    continue;
                }
                // This check runs after checkAppNode so that checkAppNode can still mark the
                // running app node with verifyIdentity before the start itself is ignored.
                if ("20000666".equals(appId)) {// identity verification is not tracked
                    LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, found verify identity");
                    continue;
                }
                if (node.unlimited) {
                    startApp(node, appId, timestamp, callBy);
                } else {
                    handleAppSwitch(node, appId, timestamp);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }

    /**
     * Returns whether this start should be processed for the node; index points one past the last
     * started child, so lastIndex is the app being timed, and out of range (for example index 0
     * before any start) means there is nothing to check. Example: children [A, B], index 2, B
     * focused, start B gives lastIndex 1 with the same id and returns true; if B is not yet
     * focused it returns false and the start is ignored.
     */
    private static boolean checkAppNode(ConfigNode node, String appId, long timestamp) {
        int lastIndex = node.index - 1;
        if (lastIndex < 0 || lastIndex >= node.children.size()) {
            return true;
        }

        ConfigNode appNode = node.children.get(lastIndex);
        if (appId.equals(appNode.id)) {
            if (appNode.windowFocused && !appNode.reentrant) {
                appNode.hasProblem = true;
                LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, same app called and sign problem state, "
                        + "bizNode: " + node.id + ", appNode: " + appNode.id);
            }
            return appNode.windowFocused;
        }

        // A different app started while the previous one is still timing, meaning it never got
        // focus, so it is closed with endType 0 and hasProblem; identity verification only sets
        // verifyIdentity and leaves the timing running.
        if (appNode.status == ConfigNode.NodeStatus.TIME_START) {
            if ("20000666".equals(appId)) { // identity verification
                appNode.verifyIdentity = true;
                return true;
            }
            // Closes the node the same way as the general case below, but logs at error level.
            if (appNode.id.length() == 16) { // lite-process app
                appNode.hasProblem = true;
                appNode.endTime = timestamp;
                appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                appNode.endType = 0;
                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, unsupported lite-process app, "
                        + "bizNode: " + node.id + ", appId: " + appNode.id);
                return true;
            }

            appNode.hasProblem = true;
            appNode.endTime = timestamp;
            appNode.status = ConfigNode.NodeStatus.TIME_STOP;
            appNode.endType = 0;
            LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, invalid status. "
                    + "bizNode: " + node.id + ", appNode: " + appNode.id);
            return true;
        }

        // The previous app is already stopped or in another status, so there is nothing to close.
        return true;
    }

    /**
     * Unlimited nodes keep only their first child, which is reused for every new app; nothing
     * happens if there are no children or that child is not unlimited. beforeAppId and
     * beforeAppKey capture the previous run so the new one links back to it, and a null appKey
     * means no earlier run, so both are cleared.
     */
    private static void startApp(ConfigNode node, String appId, long timestamp, String callBy) {
        if (node.children.isEmpty()) {
            return;
        }

        ConfigNode firstNode = node.children.get(0);
        if (!firstNode.unlimited) {
            return;
        }

        String beforeAppId = firstNode.id;
        String beforeAppKey = firstNode.appKey;
        if (beforeAppKey == null) {
            beforeAppId = beforeAppKey = null;
        }

        // A node that is not OPEN is only reset. An OPEN node has a run in progress, which is
        // checked (index should be 1 and the first child TIME_STOP), flagged if inconsistent,
        // reported and then reset, so every start closes the previous run.
        if (node.status != ConfigNode.NodeStatus.OPEN) {
            node.reset();
        } else {
            if (node.index != 1) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, invalid index for unlimited bizNode, "
                        + "bizNode: " + node.id + ", nodeIndex: " + node.index);
                firstNode.hasProblem = true;
            } else if (firstNode.status != ConfigNode.NodeStatus.TIME_STOP) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "StartApp, invalid status for unlimited bizNode, "
                        + "bizNode: " + node.id + ", appNode: " + firstNode.id + ", status: " + firstNode.status);
                firstNode.hasProblem = true;
            }

            UeoFullLinkOperator operator = UeoFullLinkOperator.requireInstance();
            operator.reportNode(node, true);
            node.reset();
        }

        // flag 0x10 marks the 10000007 app
        if ("10000007".equals(appId)) {
            firstNode.flags |= 0x10;
        } else {
            firstNode.flags &= ~0x10;
        }

        // Kept only for the log line below, since startTime is overwritten next.
        long oldStartTime = firstNode.startTime;
        firstNode.id = appId;
        firstNode.beforeAppId = beforeAppId;
        firstNode.beforeAppKey = beforeAppKey;
        // Combines the app id with wall-clock millis so each run gets its own key, which the next
        // start copies into beforeAppKey.
        firstNode.appKey = firstNode.id + "_" + System.currentTimeMillis();
        firstNode.startTime = timestamp;
        firstNode.status = ConfigNode.NodeStatus.TIME_START;
        firstNode.parent.status = ConfigNode.NodeStatus.OPEN;
        firstNode.callBy = callBy;

        // After this increment, the next start expects index 1 when it checks the OPEN run.
        ++node.index;

        LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, "
                + "bizNode: " + node.id + ", appId: " + appId + ", "
                + "startTime: " + timestamp + ", endTime: " + firstNode.endTime + ", "
                + "old startTime: " + oldStartTime);
    }

    /**
     * For limited nodes, index is the next expected child. Past the end, the chain is finished: a
     * start of a different app reports the node if complete and resets it. Example: children [A,
     * B], index 2, start C gives lastIndex 1, B differs from C, so report and reset; start B
     * changes nothing.
     */
    private static void handleAppSwitch(ConfigNode node, String appId, long timestamp) {
        int lastIndex = node.index;
        if (lastIndex < 0 || lastIndex >= node.children.size()) {
            if (lastIndex >= node.children.size()) {
                lastIndex = node.children.size() - 1;
                if (lastIndex >= 0 && !node.children.get(lastIndex).id.equals(appId)) {
                    if (FLUtils.isBizNodeComplete(node)) {
                        UeoFullLinkOperator operator = UeoFullLinkOperator.requireInstance();
                        operator.reportNode(node, true);
                    }

                    // When the first child is 20000001, resetKeepFirst is used instead of a full
                    // reset.
                    if ("20000001".equals(node.children.get(0).id)) {
                        node.resetKeepFirst();
                    } else {
                        node.reset();
                    }
                }
            }
            return;
        }

        ConfigNode lastAppNode = node.children.get(lastIndex);
        // The expected next app started, so its timing begins, its parent opens and index moves
        // on.
        if (lastAppNode.id.equals(appId)) {// same app called
            LoggerFactory.getTraceLogger().debug("UeoFullLink", "StartApp, "
                    + "bizNode: " + node.id + ", appId: " + appId + ", "
                    + "startTime: " + timestamp + ", endTime: " + lastAppNode.endTime + ", "
                    + "old startTime: " + lastAppNode.startTime);
            lastAppNode.startTime = timestamp;
            lastAppNode.status = ConfigNode.NodeStatus.TIME_START;
            lastAppNode.parent.status = ConfigNode.NodeStatus.OPEN;
            ++node.index;
        } else {
            if ("20000001".equals(appId)) {
                return;//nothing to do
            }

            // Past the first step, any unexpected app breaks the chain and resets the node.
            if (lastIndex != 0) {
                if ("20000001".equals(node.children.get(0).id)) {
                    node.resetKeepFirst();
                } else {
                    node.reset();
                }
                return;
            }

            // At the first step after a 20000001 child, only 20000008 or 20000009 keep the state;
            // for any other first child nothing changes.
            if ("20000001".equals(lastAppNode.id)) {
                if (!"20000008".equals(appId) && !"20000009".equals(appId)) {
                    node.resetKeepFirst();
                }
            }
        }
    }
}
