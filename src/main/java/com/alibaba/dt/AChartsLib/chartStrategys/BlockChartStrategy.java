/*
 * Base strategy for block-laid-out charts: draw runs the parent's draw, then each decorator in
 * list order, computing the viewport block for each BlockDecorator first and restoring the saved
 * block states at the end. It also holds the bar direction; AxisStrategyBase replaces draw without
 * calling this version.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class BlockChartStrategy extends ChartStrategy {

    private boolean isCubic = false; //是否绘制曲线
    private boolean isNeedShadow = false; //是否需要阴影
    protected BarChartStrategy.BarChartDirection mBarChartType = BarChartStrategy.BarChartDirection.VERTICAL;

    public BlockChartStrategy(Chart chart) {
        super(chart);
    }

    public BarChartStrategy.BarChartDirection getBarChartOriention(){
        return mBarChartType;
    }

    public void setBarChartOriention(BarChartStrategy.BarChartDirection direction){
        mBarChartType = direction;
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        // Without chart data nothing is drawn, not even the parent's part.
        if(mChart.getChartData() == null){
            return this;
        }

        super.draw(canvas);

        ViewportHandler viewportHandler = mChart.getViewportHandler();
        viewportHandler.saveBlockStates();

        for(ChartDecorator decorator:mDecoratorList){

            if(decorator instanceof BlockDecorator){
                calculateViewportBlock((BlockDecorator)decorator);
            }

            decorator.draw(canvas);
        }

        // Pairs with the save above, so block states computed during the loop do not carry into
        // later draws.
        viewportHandler.restoreBlockStates();
        return this;
    }
}
