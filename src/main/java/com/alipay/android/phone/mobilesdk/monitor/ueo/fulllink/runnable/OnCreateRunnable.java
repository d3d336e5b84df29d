/*
 * Handles a cold-start page creation for an app. For each open business link whose current app
 * node has the fixed app id and is not yet created, it records the refer id as an extra and adds
 * the first page node. The app node must still be in TIME_START; otherwise it is only marked
 * invalid. The created flag limits this to once per app node, and an app node that already has
 * children is marked invalid instead of receiving a second page.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class OnCreateRunnable extends TimeStamperRunnable {

    private String appId;
    private String pageId;
    private String referId;

    public OnCreateRunnable(String appId, String pageId, long timestamp, String referId) {
        super(timestamp);
        this.appId = appId;
        this.pageId = pageId;
        this.referId = referId;
    }

    @Override
    public final void doRun(long timestamp) {
        List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (null == bizList || bizList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The field is replaced by the id FLUtils derives from the page and app ids, and all
        // matching below uses the derived id.
        this.appId = FLUtils.getFixedAppId(this.pageId, this.appId);

        for (ConfigNode bizNode : bizList) {
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                int index = bizNode.cursor - 1;
                if (index < 0 || index >= bizNode.children.size()) {
                    continue;
                }

                ConfigNode appNode = bizNode.children.get(index);
                // A node already marked created is skipped silently, so duplicate create events
                // leave the first refer id in place.
                if (!this.appId.equals(appNode.id) || appNode.created) {
                    continue;
                }

                // A create event that arrives after the app node has stopped or changed state
                // invalidates the node instead of adding a page.
                if (appNode.status != ConfigNode.NodeStatus.TIME_START) {
                    appNode.invalid = true;
                    continue;
                }

                appNode.created = true; // prevent to set referId again
                appNode.byUser = false;  // set refer id without user

                LoggerFactory.getTraceLogger().info("UeoFullLink",
                        "OnCreateRunnable, bizNode: " + bizNode.id
                                + ", appId: " + appNode.id + ", cold start");

                // String.valueOf turns a null referId into the text "null", so an extra is always
                // written.
                EnvHelper.putExtra(appNode, "__fltReferId__", String.valueOf(this.referId), true);

                if (appNode.children.isEmpty()) {
                    // The new page starts at this event's timestamp and carries the same created
                    // and not-by-user flags as its app node.
                    ConfigNode pageNode = new ConfigNode();
                    pageNode.id = this.pageId;
                    pageNode.level = ConfigNode.NodeLevel.PAGE;
                    pageNode.startTime = timestamp;
                    pageNode.status = ConfigNode.NodeStatus.TIME_START;
                    pageNode.created = true;
                    pageNode.byUser = false;
                    appNode.children.add(pageNode);
                } else {
                    // A child already present, for example one added earlier by OnStartRunnable,
                    // makes the page structure ambiguous, so the app is invalidated.
                    appNode.invalid = true;
                    LoggerFactory.getTraceLogger().error("UeoFullLink", "OnCreateRunnable, appNode must be first page, bizNode: "
                            + bizNode.id + ", appId: " + appNode.id + ", pageSize: " + appNode.children.size());
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
