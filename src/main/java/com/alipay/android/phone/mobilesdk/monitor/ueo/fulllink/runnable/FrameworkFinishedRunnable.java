/*
 * Records the framework-finish time for the app that a hook reports. It reads a timestamp and the
 * app id of a MicroApplication argument, then checks the app node at the current position of each
 * open flow. A matching node in TIME_START gets the timestamp once; later calls only log. A
 * matching node in any other status is marked abnormal and gets no time. Any throw is logged and
 * ends the whole pass.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.List;

/**
 afterFrameworkFinished的回调会记录该小程序的框架完成时间
 */
public class FrameworkFinishedRunnable extends PointCutRunnable {

    public FrameworkFinishedRunnable(long l, String point, Object obj, Object[] params) {
        super(l, point, obj, params);
    }

    @Override
    public final void onPointCut(long time, Object target, Object[] args) {
        try {
            // args[0] is unboxed from Long, so a null or non-Long first argument throws into the
            // catch below.
            long timestamp = (Long) args[0];
            // Any second argument that is not a MicroApplication yields a null id and the early
            // return below.
            String appId = args[1] instanceof MicroApplication ? ((MicroApplication) args[1]).getAppId() : null;
            if (TextUtils.isEmpty(appId)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, empty appId or keyframeId");
                return;
            }
            List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
            if (bizNodes == null || bizNodes.isEmpty()) {
                return;
            }
            for (ConfigNode bizNode : bizNodes) {
                /**
                 * 校验流程节点是否有效
                 */
                if (bizNode == null || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                /**
                 * 如果currentPos=0，说明尚无当前应用节点，不计算
                 */
                int index = bizNode.currentPos - 1;
                // With currentPos 2 the current app node is children[1]; a currentPos beyond the
                // list size is skipped rather than indexed.
                if (index < 0 || index >= bizNode.children.size()) {
                    continue;
                }
                ConfigNode appNode = bizNode.children.get(index);
                /**
                 * appId匹配
                 */
                if (appNode == null || !appId.equals(appNode.id)) {
                    continue;
                }
                /**
                 * 不在开始处理阶段
                 */
                if (appNode.status != ConfigNode.NodeStatus.TIME_START) {
                    // A finish reported outside TIME_START flags the node abnormal and stores no
                    // finish time.
                    appNode.abnormal = true;

                    LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, invalid appNode status, "
                            + "bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", status: " + appNode.status);
                    continue;
                }
                /**
                 * 设置框架完成的时间，只设置一次。
                 */
                if (appNode.frameworkFinishTime == -1) {
                    // -1 is the unset marker; the first reported time is kept and later ones are
                    // only logged.
                    appNode.frameworkFinishTime = timestamp;
                } else {
                    LoggerFactory.getTraceLogger().error("UeoFullLink", "FrameworkFinished, framework finish time has been existed, "
                            + "bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", status: "
                            + appNode.status + ", existTimestamp: " + appNode.frameworkFinishTime + ", currentTimestamp: " + timestamp);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }
}
