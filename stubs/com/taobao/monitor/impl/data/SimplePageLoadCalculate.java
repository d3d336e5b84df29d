/* Stand-in for the page-performance monitor (APM) framework: the last time the page's layout changed. Each layout pass counts as a
 * visible change, and the page counts as usable at the same moment. */
package com.taobao.monitor.impl.data;

import android.view.View;
import android.view.ViewTreeObserver;

import com.taobao.monitor.impl.util.TimeUtils;

public class SimplePageLoadCalculate implements IExecutor, ViewTreeObserver.OnGlobalLayoutListener {
    public interface SimplePageLoadListener {
        void onLastVisibleTime(long time);

        void onLastUsableTime(long time);
    }

    private final View root;
    private final SimplePageLoadListener listener;

    public SimplePageLoadCalculate(View root, SimplePageLoadListener listener) {
        this.root = root;
        this.listener = listener;
    }

    @Override
    public void execute() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void stop() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        long now = TimeUtils.currentTimeMillis();
        listener.onLastVisibleTime(now);
        listener.onLastUsableTime(now);
    }
}
