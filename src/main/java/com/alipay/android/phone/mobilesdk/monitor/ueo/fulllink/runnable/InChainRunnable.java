/*
 * Copies one key/value pair into the in-chain data of the current app node of every open flow, via
 * EnvHelper.putInChain with its last argument false. It runs as a plain Runnable with no
 * timestamp. When either part is null or empty, it drops the pair and logs an error.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 将in-chain中的信息填充到全链路对象中
 */
public class InChainRunnable implements Runnable {
    private static String logTag = "UeoFullLink";

    /**
     * Both must be non-empty; run checks them before touching any flow.
     */
    private String key;
    private String value;

    public InChainRunnable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                LoggerFactory.getTraceLogger().error(logTag, "Process in-chain error, empty key or value");
                return;
            }
            List<ConfigNode> bizNodes = UeoFullLinkOperator.requireInstance().getConfigNodes();
            if (bizNodes != null && !bizNodes.isEmpty()) {
                for (ConfigNode bizNode : bizNodes) {
                    if (bizNode == null) {
                        continue;
                    }
                    if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                        continue;
                    }
                    // currentPos 0 means no app has been entered yet, giving index -1 and a skip;
                    // with currentPos 2 the pair goes to children[1].
                    int index = bizNode.currentPos - 1;
                    if (index < 0 || index >= bizNode.children.size()) {
                        continue;
                    }
                    ConfigNode appNode = bizNode.children.get(index);
                    if (appNode != null) {
                        EnvHelper.putInChain(appNode, key, value, false);
                    }
                }
            }
        } catch (Throwable e) {
            // A throw from any flow ends the pass for the remaining flows too, unlike the per-flow
            // catch in the H5 handlers.
            LoggerFactory.getTraceLogger().error(logTag, e);
        }
    }
}
