/*
 * Writes the given v2LinkId into every non-frozen flow whose first app node has id "20000001". It
 * stores the id under the "__fltReferId__" in-chain key through EnvHelper.putInChain with its last
 * argument true. Unlike the other handlers, it accepts any flow status except FREEZE and targets
 * the first app node rather than the current one.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 2.0的链路ID
 */
public class HomePageV2LinkIdRunnable extends TimeStamperRunnable {
    /**
     * Stored as given; String.valueOf turns a null into the text "null" when it is written.
     */
    private String v2LinkId;

    public HomePageV2LinkIdRunnable(long timestamp, String v2LinkId) {
        super(timestamp);
        this.v2LinkId = v2LinkId;
    }

    @Override
    public final void doRun(long timestamp) {
        List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
        if (bizNodes == null || bizNodes.isEmpty()) {
            return;
        }
        for (ConfigNode bizNode : bizNodes) {
            try {
                if (bizNode.status == ConfigNode.NodeStatus.FREEZE) {
                    continue;
                }
                // Always the first app node; a flow with no children throws here and is logged and
                // skipped.
                ConfigNode appNode = bizNode.children.get(0);
                if (!"20000001".equals(appNode.id)) {
                    continue;
                }
                LoggerFactory.getTraceLogger().info("UeoFullLink", "HomePageV2LinkIdRunnable, bizNode: "
                        + bizNode.id + ", v2LinkId: " + v2LinkId);
                EnvHelper.putInChain(appNode, "__fltReferId__", String.valueOf(v2LinkId), true);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
