package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's performance tracker: time points of an app's start per
 * page URI. The performance upload is a host not in this build; the default writes the points to
 * the log.
 */
@DefaultImpl("com.alibaba.ariver.app.api.monitor.RVPerformanceTracker$Default")
public interface RVPerformanceTracker extends Proxiable {
    void track(Node node, String uri, String key);

    void track(Node node, String uri, String key, long time);

    class Default implements RVPerformanceTracker {
        @Override
        public void track(Node node, String uri, String key) {
            track(node, uri, key, android.os.SystemClock.elapsedRealtime());
        }

        @Override
        public void track(Node node, String uri, String key, long time) {
            RVLogger.d("AriverApp:PerformanceTracker", key + "=" + time + " " + uri);
        }
    }
}
