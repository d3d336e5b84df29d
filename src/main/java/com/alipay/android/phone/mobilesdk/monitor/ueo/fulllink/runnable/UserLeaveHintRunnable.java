/*
 * Marks the app currently being timed in each OPEN business node, plus its first page child, with
 * userLeaveHint when the user leaves. WindowFocusRunnable later turns that mark into hasProblem
 * when focus arrives. Limited nodes that FLUtils reports complete and whose index has passed every
 * child are then reported and reset, keeping the first child when it is 20000001. A Throwable
 * anywhere stops the whole loop and is logged once.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class UserLeaveHintRunnable implements Runnable {
    @Override
    public void run() {
        try {
            UeoFullLinkOperator operator = UeoFullLinkOperator.requireInstance();
            List<ConfigNode> nodes = operator.getConfigNodes();

            if (nodes == null || nodes.isEmpty()) {
                return;
            }

            for (ConfigNode node : nodes) {
                if (node == null || node.children.isEmpty() || node.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                markLeaveHint(node);

                // Only limited nodes that have reached the end are finished here; for example,
                // with 3 children the index must be 3.
                if (node.unlimited || !FLUtils.isBizNodeComplete(node) ||
                        node.index < node.children.size()) {
                    continue;
                }

                if (node.children.size() - 1 >= 0) {
                    operator.reportNode(node, true);

                    if ("20000001".equals(node.children.get(0).id)) {
                        node.resetKeepFirst();
                    } else {
                        node.reset();
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    /**
     * The app being timed is the child at index - 1; an out-of-range value means no app has
     * started yet. Only the first page child is marked.
     */
    private static void markLeaveHint(ConfigNode node) {
        int lastIndex = node.index - 1;
        if (lastIndex < 0 || lastIndex >= node.children.size()) {
            return;
        }

        ConfigNode appNode = node.children.get(lastIndex);
        if (appNode == null) {
            return;
        }
        appNode.userLeaveHint = true;

        LoggerFactory.getTraceLogger().debug("UeoFullLink", "UserLeaveHint, set leave hint state, "
                + "bizNode: " + node.id + ", appNode: " + appNode.id);

        ConfigNode pageNode = appNode.children.isEmpty() ? null : appNode.children.get(0);
        if (pageNode == null) {
            return;
        }
        pageNode.userLeaveHint = true;
    }
}
