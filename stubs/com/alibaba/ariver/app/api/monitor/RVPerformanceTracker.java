package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's performance tracker: the time points of an app's start, by URL. */
@DefaultImpl("com.alibaba.ariver.app.api.monitor.RVPerformanceTracker$Log")
public interface RVPerformanceTracker extends Proxiable {
    void track(Node node, String url, String point);

    /** The container host's tracker is not in this build: each point goes to the log. */
    class Log implements RVPerformanceTracker {
        @Override
        public void track(Node node, String url, String point) {
            com.alibaba.ariver.kernel.common.utils.RVLogger.d("AriverApp:Performance", point + " " + url + " at " + android.os.SystemClock.elapsedRealtime());
        }
    }
}
