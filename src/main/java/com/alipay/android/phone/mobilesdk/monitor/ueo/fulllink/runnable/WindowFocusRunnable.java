/*
 * Ends an app's timing when one of its windows gains focus. The args carry the focus flag and a
 * Bundle whose appId, adjusted by FLUtils.getFixedAppId with the window's class name, must match
 * the app being timed in an OPEN business node that is still TIME_START and not yet focused. That
 * app node stops with endType 1 at the focus timestamp, then its single page child is checked
 * against the class name and stopped too. Mismatches in page count, level or name only set
 * hasProblem, and EnvHelper.fillNodeEnv runs for the matched app node whatever those checks find.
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

public class WindowFocusRunnable extends PointCutRunnable {
    public WindowFocusRunnable(long timestamp, String callby, Object instance, Object[] args) {
        super(timestamp, callby, instance, args);
    }

    @Override
    public final void onPointCut(long timestamp, Object instance, Object[] args) {
        if (args == null || args.length == 0 || !(args[0] instanceof Boolean)) {
            return;
        }

        UeoFullLinkOperator operator = UeoFullLinkOperator.requireInstance();
        List<ConfigNode> nodes = operator.getConfigNodes();
        if (nodes == null || nodes.isEmpty()) {
            return;
        }

        boolean gainFocus = (boolean) args[0];
        if (!gainFocus) {
            return;
        }

        // A window with no appId in its Bundle cannot be matched to an app node, so it is ignored.
        String appId = args.length > 1 && args[1] != null && args[1] instanceof Bundle ?
                ((Bundle) args[1]).getString("appId", null) : null;
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The class name is used both to adjust the app id and as the expected page id.
        String clsName = instance.getClass().getSimpleName();
        String newId = FLUtils.getFixedAppId(clsName, appId);
        for (ConfigNode node : nodes) {
            try {
                if (node.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                int lastIndex = node.index - 1;
                if (lastIndex < 0 || lastIndex >= node.children.size()) {
                    continue;
                }

                ConfigNode appNode = node.children.get(lastIndex);
                // Only an app still timing is closed here; an endType above 1 is skipped.
                if (appNode.status != ConfigNode.NodeStatus.TIME_START || appNode.endType > 1) {
                    continue;
                }

                // Focus closes an app node only once; later focus events for the same app are
                // ignored.
                if (!newId.equals(appNode.id) || appNode.windowFocused) {
                    continue;
                }

                // A leave hint recorded before focus arrived means the measured span included the
                // user leaving.
                if (appNode.userLeaveHint) {
                    appNode.hasProblem = true;   //user leave hint
                }

                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "WindowFocus, "
                            + "bizNode: " + node.id + ", appId: " + appNode.id + ", "
                            + "startTime: " + appNode.startTime + ", endTime: " + timestamp + ", "
                            + "old endTime: " + appNode.endTime);

                    // The previous endTime is only logged; windowFocused true is what makes
                    // StartAppRunnable accept later starts of this same app.
                    appNode.endTime = timestamp;
                    appNode.windowFocused = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    appNode.endType = 1;

                    // Each continue inside this try still runs the finally block, so the
                    // environment is filled even when the page checks fail.
                    if (appNode.children.size() != 1) {
                        appNode.hasProblem = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid pageSize, "
                                + "bizNode: " + node.id + ", appNode: " + appNode.id + ", "
                                + "pageSize: " +appNode.children.size());
                        continue;
                    }

                    ConfigNode pageNode = appNode.children.get(0);
                    if (pageNode.level != ConfigNode.NodeLevel.PAGE) {
                        appNode.hasProblem = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid nodeLevel, "
                                + "bizNode: " + node.id + ", appNode: " + appNode.id + ", "
                                + "pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                        continue;
                    }

                    // The focused window's class must be the configured page; otherwise only the
                    // page is flagged and left timing.
                    if (clsName == null || !clsName.equals(pageNode.id)) {
                        pageNode.hasProblem = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid pageId, "
                                + "oldId: " + pageNode.id + ", newId: " + clsName);
                        continue;
                    }

                    // The page is stopped once, with the same timestamp and endType as its app.
                    if (!pageNode.windowFocused) {
                        if (pageNode.userLeaveHint) {
                            pageNode.hasProblem = true;   //user leave hint
                        }

                        pageNode.windowFocused = true;
                        pageNode.endType = 1;
                        pageNode.endTime = timestamp;
                        pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    }
                } finally {
                    // Runs for every matched app node, whether the page checks pass or not.
                    EnvHelper.fillNodeEnv(appNode);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
