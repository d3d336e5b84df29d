/*
 * Decorator that carries the description tag; its draw paints nothing and returns null, so a
 * caller cannot chain on its result.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;

public class DescriptionDecorator extends ChartDecorator {
    @Override
    public ChartDecorator draw(Canvas canvas) {
        return null;
    }

    public DescriptionDecorator(Chart chart) {
        super(chart);
    }

    /**
     * Overridden because the base method reads the base class's private tag.
     */
    @Override
    public String getDecoratorTag() {
        return DECORATOR_TAG;
    }

    private static final String DECORATOR_TAG=DefaultDecoratorPriority.DESCRIPTION_DECORATOR.getTag();

}
