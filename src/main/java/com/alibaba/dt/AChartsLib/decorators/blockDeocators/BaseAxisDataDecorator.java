/*
 * Base for decorators that draw axis data: sets the shared Paint to anti-aliased fill and supplies
 * afterDraw, which subclasses call once their data is drawn to paint the animation cover.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alibaba.dt.AChartsLib.charts.Chart;

public class BaseAxisDataDecorator extends BlockDecorator {

    private Drawable backgroundDrawable;

    @Override
    protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }

    public BaseAxisDataDecorator(Chart chart) {
        super(chart);
    }

    private RectF clipRect;
    /**
     * Rebuilds the plot rectangle on each call. While the animator runs, it fills the part right
     * of the plot width times the animation factor with white. So factor 0.25 on a 400 px plot
     * leaves the first 100 px uncovered, and nothing is painted when no animation runs.
     */
    protected void afterDraw(Canvas canvas) {
        // 处理动画
        clipRect = new RectF();
        clipRect.left = mChart.getViewportHandler().getBlockStartLeft();
        clipRect.top = mChart.getViewportHandler().getBlockStartTop();
        clipRect.right = mChart.getContentWidth()-mChart.getViewportHandler().getBlockStartRight();
        clipRect.bottom = mChart.getContentHeight()-mChart.getViewportHandler().getBlockStartBottom();

        if (mChart.getChartAnimator().isAnimationRunning()) {
            mDecoratorPainter.setColor(Color.WHITE);

            clipRect.left += (clipRect.right-clipRect.left)*mChart.getChartAnimator().getAnimationFactor();
            canvas.drawRect(clipRect, mDecoratorPainter);
        }
    }

}
