/*
 * Applies one environment or cost entry, identified by appId and key, to app nodes inside every
 * open business link returned by UeoFullLinkOperator. The mode picks both the target node and the
 * EnvHelper call. Modes 0 and 3 touch only the app node at the link's current cursor position.
 * Modes 1 and 2 search the link's children from the end for the latest node with the matching id.
 * The creation time is captured in the constructor, so snapshots carry the moment the entry was
 * created rather than the moment run executes, and any exception is logged and swallowed.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.InLinkEnvSnapshotor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class InLinkRunnable implements Runnable {
    private String appId;
    private String key;
    private String value;
    private long createTime;
    private int mode;
    /**
     * Cost value used only by mode 3; the five-argument constructor leaves it at -1.
     */
    private long time;
    private InLinkEnvSnapshotor envSnapshotor;

    public InLinkRunnable(String appId, String key, String value, int mode,
                          InLinkEnvSnapshotor envSnapshotor) {
        // Delegates with time -1, so a mode 3 entry built through this constructor passes -1 as
        // its cost.
        this(appId, key, value, -1, mode, envSnapshotor);
    }

    public InLinkRunnable(String appId, String key, String value, long time, int mode,
                          InLinkEnvSnapshotor envSnapshotor) {
        this.appId = appId;
        this.key = key;
        this.value = value;
        // elapsedRealtime counts from boot and is not wall-clock time; taking it here keeps later
        // queueing delay out of the recorded time.
        this.createTime = SystemClock.elapsedRealtime();
        this.mode = mode;
        this.time = time;
        this.envSnapshotor = envSnapshotor;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(key)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "Process in-link error, empty appId or key");
                return;
            }

            List<ConfigNode> bizList = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (null != bizList && !bizList.isEmpty()) {
                for (ConfigNode bizNode : bizList) {
                    if (null != bizNode && bizNode.status == ConfigNode.NodeStatus.OPEN) {
                        if (mode == 0 || 3 == mode) { // 当前页面seq
                            // The cursor is one-based: 0 means no app node is active yet, and
                            // cursor 2 gives index 1, the second child. The bounds check skips
                            // links that have not started or whose cursor is past the last child.
                            int index = bizNode.cursor - 1;
                            if (index >= 0 && index < bizNode.children.size()) {
                                ConfigNode current = bizNode.children.get(index);
                                // An entry for an app that is not the active one is dropped in
                                // these modes. For example, with children [A, B], cursor 2 and
                                // appId A, nothing is written.
                                if (current != null && appId.equals(current.id)) {
                                    if (mode == 0) { //add env info
                                        EnvHelper.snapshotEnv(current, key, createTime, envSnapshotor);
                                    } else if (3 == mode) { //cost
                                        EnvHelper.putCost(current, key, time);
                                    }
                                }
                            }
                        } else if (1 == mode || 2 == mode) { //入环境
                            // A link with no children cannot hold a node with this appId.
                            if (bizNode.children.isEmpty()) {
                                continue;
                            }

                            // loop reversely to find the latest node with this appId
                            for (int i = bizNode.children.size() - 1; i >= 0; i--) {
                                ConfigNode node = bizNode.children.get(i);
                                if (node == null || !appId.equals(node.id)) {
                                    continue;
                                }

                                if (1 == mode) { // 入环境
                                    EnvHelper.putEnv(node, key, value, createTime, envSnapshotor);
                                } else if (2 == mode) { // 入环境(不带值)
                                    EnvHelper.putEnvKey(node, key);
                                }
                                // Stops after the first match from the end, so only the newest
                                // node gets the entry. With children [A, B, A] and appId A, only
                                // index 2 is updated.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }
}
