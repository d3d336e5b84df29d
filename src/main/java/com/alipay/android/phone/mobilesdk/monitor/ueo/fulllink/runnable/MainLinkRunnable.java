/*
 * Records a main-link timing point on the app node that is currently active in each open business
 * link. doPointCut reads args as [linkId String, key String, time Long] and maps the link id to an
 * app id through FLUtils. It writes the time with EnvHelper.putMainLinkTime only when the node at
 * the link's cursor has that id and is neither CLEAR nor FREEZE. A wrong argument type or a
 * too-short args array throws; the exception is logged and swallowed, and the event is dropped.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class MainLinkRunnable extends PointCutRunnable {
    public MainLinkRunnable(long timestamp, String tag, Object obj, Object[] args) {
        super(timestamp, tag, obj, args);
    }

    @Override
    public final void doPointCut(long timestamp, final Object obj, final Object[] args) {
        try {
            List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (null == bizList || bizList.isEmpty()) {
                return;
            }

            final String linkId = (String) args[0];
            final String key = (String) args[1];
            // Unboxing a null Long throws NullPointerException, which the outer catch logs, so no
            // time is written.
            final long time = (Long) args[2];

            // If no app id is found for the link id, the event is ignored for all links.
            String appId = FLUtils.getAppIdByLinkId(linkId);
            if (TextUtils.isEmpty(appId)) {
                return;
            }

            for (ConfigNode bizNode : bizList) {
                if (null == bizNode || bizNode.children.isEmpty() || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                // With a cursor of 0, appNode stays null and the link is skipped.
                int index = bizNode.cursor - 1;
                ConfigNode appNode = null;
                if (index >= 0 && index < bizNode.children.size()) {
                    appNode = bizNode.children.get(index);
                }
                if (null != appNode && appNode.status != ConfigNode.NodeStatus.CLEAR
                        && appNode.status != ConfigNode.NodeStatus.FREEZE
                        && appId.equals(appNode.id)) {
                    EnvHelper.putMainLinkTime(appNode, key, time);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }
}
