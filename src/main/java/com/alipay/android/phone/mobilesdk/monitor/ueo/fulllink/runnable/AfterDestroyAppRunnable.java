/*
 * Closes out full-link flows when an app is destroyed. For each open flow with children, it first
 * marks every app node before the current position as preceding. Then, if the flow is not
 * interrupted, has reached past its last app node, and that last node's id matches the destroyed
 * app, it reports the flow when complete or logs it as discarded. The flow is then reset when its
 * first app node id is "20000001" and released otherwise. Any throw is logged and stops processing
 * of the remaining flows.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 destroyApp时机标识整个节点过程的结束
 */
public class AfterDestroyAppRunnable extends PointCutRunnable {

    public AfterDestroyAppRunnable(long l, String point, Object obj, Object[] params) {
        super(l, point, obj, params);
    }

    @Override
    public final void onPointCut(long time, Object target, Object[] args) {
        try {
            // The destroyed app's id comes from the second hook argument; a failed cast or a short
            // array lands in the catch below.
            String appId = (String) args[1];

            List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
            if (bizNodes == null || bizNodes.isEmpty()) {
                return;
            }
            for (ConfigNode bizNode : bizNodes) {
                /**
                 * 校验流程节点是否有效，以及流程处于正常的状态下才会去检查信息是否完整
                 */
                if (bizNode == null || bizNode.children.isEmpty() || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // Runs before the completeness check, so preceding flags are set even when the
                // flow has not reached its end.
                markPrecedingNodes(bizNode);
                /**
                 * 已中断的流程不再检查信息的完整性
                 */
                if (!bizNode.interrupted && bizNode.currentPos >= bizNode.children.size()) {
                    // currentPos counts app nodes already entered: with 3 children and currentPos
                    // 3 the flow has entered its last app, found at index 2.
                    int lastAppNodeIndex = bizNode.children.size() - 1;
                    if (lastAppNodeIndex >= 0 && appId.equals(bizNode.children.get(lastAppNodeIndex).id)) {
                        if (FLUtils.isBizNodeComplete(bizNode)) {
                            UeoFullLinkOperator.requireInstance().reportNode(bizNode, true);
                        } else {
                            LoggerFactory.getTraceLogger().info("UeoFullLink", "BizNode is not complete and discard it, nodeId: " + bizNode.id);
                        }
                        // Only flows whose first app node has this id are reset for reuse; every
                        // other flow is released once its last app is destroyed.
                        if ("20000001".equals(bizNode.children.get(0).id)) {
                            bizNode.reset();
                        } else {
                            bizNode.release();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    /**
     * 设置前驱节点
     */
    private static void markPrecedingNodes(ConfigNode bizNode) {
        // Bounded by both size and currentPos: currentPos 5 with 3 children marks indices 0 to 2,
        // and currentPos 0 marks none.
        for (int i = 0; i < bizNode.children.size() && i < bizNode.currentPos; i++) {
            ConfigNode node = bizNode.children.get(i);
            if (node != null) {
                node.preceding = true;
            }
        }
    }
}
