/*
 * Marks the current app node of each open business link as started when a page of that app starts,
 * and adds a first page node if the app node has none yet. The started flag limits this to once
 * per app node. An app node not in TIME_START is invalidated instead. Unlike OnCreateRunnable, an
 * app node that already has exactly one child is accepted as is. More than one child marks the app
 * invalid, and no refer id is recorded here.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class OnStartRunnable extends TimeStamperRunnable {

    private String appId;
    private String pageId;

    public OnStartRunnable(String appId, String pageId, long timestamp) {
        super(timestamp);
        this.appId = appId;
        this.pageId = pageId;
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

        // Replaces the field with the id FLUtils derives from the page and app ids; the matches
        // below compare against it.
        appId = FLUtils.getFixedAppId(pageId, appId);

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
                // Nodes already started are skipped before the status check, so a repeated start
                // event neither invalidates nor changes them.
                if (!appId.equals(appNode.id) || appNode.started) {
                    continue;
                }
                if (appNode.status != ConfigNode.NodeStatus.TIME_START) {
                    appNode.invalid = true;
                    continue;
                }
                appNode.started = true;

                LoggerFactory.getTraceLogger().info("UeoFullLink", "OnStartRunnable, bizNode: " + bizNode.id + ", appId: " + appNode.id);

                // A single existing child, such as the page added by OnCreateRunnable on cold
                // start, is kept unchanged, and this event's timestamp is not applied to it.
                if (appNode.children.isEmpty()) {
                    ConfigNode pageNode = new ConfigNode();
                    pageNode.id = pageId;
                    pageNode.level = ConfigNode.NodeLevel.PAGE;
                    pageNode.startTime = timestamp;
                    pageNode.status = ConfigNode.NodeStatus.TIME_START;
                    pageNode.started = true;
                    appNode.children.add(pageNode);
                } else if (appNode.children.size() != 1) {
                    appNode.invalid = true;
                    LoggerFactory.getTraceLogger().error("UeoFullLink",
                            "OnStartRunnable, appNode must contain only first page, bizNode: " + bizNode.id
                            + " appNode: + " + appNode.id + ", pageSize: " + appNode.children.size());
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
