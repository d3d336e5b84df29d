/* Stand-in for the page-performance monitor (APM) framework: tells listeners when the app goes to or comes from the background
 * (type 0 foreground, 1 background). */
package com.taobao.monitor.impl.trace;

public class ApplicationBackgroundChangedDispatcher extends AbsDispatcher<ApplicationBackgroundChangedDispatcher.BackgroundChangedListener> {
    public interface BackgroundChangedListener {
        void onChanged(int type, long timestamp);
    }

    public void backgroundChanged(int type, long timestamp) {
        for (BackgroundChangedListener listener : listeners) {
            listener.onChanged(type, timestamp);
        }
    }
}
