/* Stand-in for the page-performance monitor (APM) framework: passes when a page starts to render, how much is drawn, and when it
 * became visible and usable. */
package com.taobao.monitor.impl.trace;

public class UsableVisibleDispatcher extends AbsDispatcher<UsableVisibleDispatcher.IUsableVisibleListener> {
    public interface IUsableVisibleListener {
        void onRenderStart(Object page, long time);
        void onRenderPercent(Object page, float percent, long time);
        void onVisibleChanged(Object page, int status, long time);
        void onUsableChanged(Object page, int status, long time);
    }

    public void onRenderStart(Object page, long time) {
        for (IUsableVisibleListener l : listeners) l.onRenderStart(page, time);
    }

    public void onRenderPercent(Object page, float percent, long time) {
        for (IUsableVisibleListener l : listeners) l.onRenderPercent(page, percent, time);
    }

    public void onVisibleChanged(Object page, int status, long time) {
        for (IUsableVisibleListener l : listeners) l.onVisibleChanged(page, status, time);
    }

    public void onUsableChanged(Object page, int status, long time) {
        for (IUsableVisibleListener l : listeners) l.onUsableChanged(page, status, time);
    }
}
