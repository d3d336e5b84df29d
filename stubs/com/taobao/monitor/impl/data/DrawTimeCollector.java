/* Stand-in for the page-performance monitor (APM) framework: counts the frames drawn since the user last moved the page. */
package com.taobao.monitor.impl.data;

import android.view.ViewTreeObserver;

public class DrawTimeCollector implements ViewTreeObserver.OnDrawListener {
    private int drawsSinceMove;

    public void moveAction() {
        drawsSinceMove = 0;
    }

    @Override
    public void onDraw() {
        drawsSinceMove++;
    }

    public int getDrawsSinceMove() {
        return drawsSinceMove;
    }
}
