/*
 * Applies an API-style biz-ready signal for one app id. For each flow it takes the app node at the
 * flow's current position. If that node matches the id and may still be stopped, it sets the
 * node's end time, marks biz-ready done, moves it to TIME_STOP with stop level 10 and fills its
 * environment info. Unlike the H5 biz-ready handler, it does not require the app node to be
 * loaded. A throw for one flow is logged and the loop moves on to the next.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 内部业务标识某个业务请求已经完毕展示完整时（触发API类型标识），内部业务标识某个业务可以被操作（触发H5类型标识）
 */
public class ApiBizReadyRunnable extends TimeStamperRunnable {

    /**
     * 内部业务标识，小程序的appId信息
     */
    private String appId;


    public ApiBizReadyRunnable(String appId, long availableTime) {
        super(availableTime);
        this.appId = appId;
    }

    @Override
    public final void doRun(long availableTime) {
        // A null or empty id could match no node, so nothing is done.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }
        for (ConfigNode bizNode : bizNodes) {
            try {
                if (bizNode.children.isEmpty()) {
                    continue;
                }
                markApiBizReady(appId, availableTime, bizNode);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }

    private static void markApiBizReady(String appId, long availableTime, ConfigNode bizNode) {
        /**
         * 流程节点是否有效
         */
        if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
            return;
        }
        // currentPos is one past the current app node: currentPos 0 means no app has been entered
        // yet and gives index -1, which is skipped.
        int index = bizNode.currentPos - 1;
        /**
         * 只关注当前缓存的应用是否匹配
         */
        if (index < 0 || index >= bizNode.children.size()) {
            return;
        }
        ConfigNode appNode = bizNode.children.get(index);
        if (!appNode.id.equals(appId)) {
            return;
        }
        /**
         * 节点状态是否有效
         */
        if (appNode.status == ConfigNode.NodeStatus.FREEZE || appNode.status == ConfigNode.NodeStatus.CLEAR) {
            return;
        }
        /**
         * 该ApiBizReady指标已经处理过
         */
        if (appNode.bizReadyDone) {
            return;
        }
        /**
         * 停止级别已超过当前指标
         */
        if (appNode.stopLevel > 10) {
            // A node already stopped at a level above 10 keeps its end time.
            return;
        }
        // Nodes set to be marked abnormal on stop get the flag as soon as this signal stops them.
        if (appNode.markAbnormalOnStop) {
            appNode.abnormal = true;
        }
        try {
            LoggerFactory.getTraceLogger().info("UeoFullLink", "ApiBizReady, bizNode: " + bizNode.id + ", appId: "
                    + appNode.id + ", startTime: " + appNode.startTime + ", endTime: " + availableTime
                    + ", old endTime: " + appNode.endTime);
            // Overwrites any earlier end time, for example one set at stop level 5 by an H5 page
            // load.
            appNode.endTime = availableTime;
            appNode.bizReadyDone = true;
            appNode.status = ConfigNode.NodeStatus.TIME_STOP;
            // Level 10 blocks a later H5 page load, which skips nodes above 5: page load sets 5,
            // this sets 10, and a following page load sees 10 > 5 and skips.
            appNode.stopLevel = 10;
        } finally {
            // In finally so the environment is filled even if the logging or field updates throw.
            EnvHelper.fillNodeEnv(appNode);
        }
    }
}
