package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing strategy: the ordered list of decorators that draw one kind of chart, and the
 * bookkeeping of the space their blocks take. Strategies are decorators themselves, so one
 * strategy can hold another.
 */
public class ChartStrategy extends BlockDecorator {
    // No initializer: init() runs from the super constructor and creates the list, and an
    // initializer here would replace it afterwards.
    protected List<ChartDecorator> mDecoratorList;
    protected ChartStrategy mDrawingStrategy;

    public ChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        if (mDecoratorList == null) {
            mDecoratorList = new ArrayList<>();
        }
        mDrawingStrategy = this;
    }

    public ChartStrategy addDecorator(ChartDecorator decorator) {
        if (decorator != null) {
            mDecoratorList.add(decorator);
        }
        return this;
    }

    public List<ChartDecorator> getDecoratorList() {
        return mDecoratorList;
    }

    /** Takes the decorator's block (while it is a block) out of the current drawing viewport. */
    public void calculateViewportBlock(BlockDecorator decorator) {
        if (decorator != null && decorator.isBlock()) {
            mChart.getViewportHandler().addBlock(decorator);
        }
    }

    /** Keeps the decorator's block as lasting reserved space (used for drawing and touch). */
    public void calculateTouchViewportBlock(BlockDecorator decorator) {
        if (decorator != null && decorator.isBlock()) {
            mChart.getViewportHandler().setTouchBlock(decorator);
        }
    }

    /** The strategy that is drawing the chart's data (this one unless a nested strategy draws). */
    public ChartStrategy getStrategyDrawing() {
        return mDrawingStrategy != null ? mDrawingStrategy : this;
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        return this;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        for (ChartDecorator decorator : mDecoratorList) {
            decorator.resetDecorator();
        }
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        for (ChartDecorator decorator : mDecoratorList) {
            if (decorator.isResponse2Touch()) {
                decorator.handleTouchEvent(view, event);
            }
        }
    }
}
