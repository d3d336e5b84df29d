/* Stand-in for the page-performance monitor (APM) framework: how much of a page is drawn. After each draw it measures the share of
 * the root's area that views with content cover (text, images, backgrounds) and reports it. */
package com.taobao.monitor.impl.data;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public class PageLoadCalculate implements IExecutor, ViewTreeObserver.OnDrawListener {
    public interface IPageLoadPercent {
        void pageLoadPercent(float percent);
    }

    private final View root;
    private IPageLoadPercent lifecycle;
    private boolean running;

    public PageLoadCalculate(View root) {
        this.root = root;
    }

    public void setLifecycle(IPageLoadPercent lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void execute() {
        running = true;
        root.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public void stop() {
        running = false;
        root.getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public void onDraw() {
        if (running && lifecycle != null) {
            lifecycle.pageLoadPercent(calculate());
        }
    }

    /** Share (0..1) of the root's area covered by visible views that show content. */
    public float calculate() {
        int total = root.getWidth() * root.getHeight();
        if (total <= 0) {
            return 0;
        }
        return Math.min(1F, covered(root) / (float) total);
    }

    private long covered(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            return 0;
        }
        boolean content = view.getBackground() != null
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        if (content) {
            return (long) r.width() * r.height();
        }
        long sum = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sum += covered(group.getChildAt(i));
            }
        }
        return sum;
    }
}
