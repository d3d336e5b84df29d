/*
 * Draws a combined chart by handing each child data to a dedicated child decorator for its type.
 * draw clips the canvas to the area left after all blocks, draws children in list order so later
 * ones paint over earlier ones, runs afterDraw and restores the canvas. The four child decorators
 * are created once in init and reused; each draw points them at the current child data with
 * setChartData before drawing.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;

/**
 * Description: The combined data drawing decorator of line, bar, stacked bar and scatter
 *
 */

public class CombinedDataDecorator extends BaseAxisDataDecorator {

    private LineDataDecorator lineDecorator;
    private Paint mLinePaint;
    private BarDataDecorator barDecorator;
    private StackedDataDecorator stackedDataDecorator;
    private ScatterPlotDecorator scatterPlotDecorator;

    public CombinedDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        lineDecorator = new LineDataDecorator(mChart);
        barDecorator = new BarDataDecorator(mChart);
        stackedDataDecorator = new StackedDataDecorator(mChart);
        scatterPlotDecorator = new ScatterPlotDecorator(mChart);

        // Each child decorator is marked with setIsDefaultData(false), as its data is supplied per
        // draw by drawData.
        lineDecorator.setIsDefaultData(false);
        barDecorator.setIsDefaultData(false);
        stackedDataDecorator.setIsDefaultData(false);
        scatterPlotDecorator.setIsDefaultData(false);
    }


    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // The clip is the content area minus the four block offsets; e.g. a 1000px content width
        // with a 50px right block ends the clip at 950px.
        canvas.clipRect(
                mChart.getViewportHandler().getBlockStartLeft(),
                mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom()
        );
        drawData(canvas);
        afterDraw(canvas);
        // Restoring drops the clip, so later decorators can draw over the blocks.
        canvas.restore();
        return this;
    }

    private void drawData(Canvas canvas)
    {
        CombinedChartData combinedData = (CombinedChartData) mChart.getChartData();

        for (ChartData data : combinedData.getDataArray()) {

            // Scatter is tested before line and stacked before bar; if one type extends the other,
            // swapping the order would send it to the broader branch. Children of any other type
            // are not drawn.
            if (data instanceof ScatterPlotChartData) {
                scatterPlotDecorator.setChartData((ScatterPlotChartData) data);
                scatterPlotDecorator.draw(canvas);
            }else if (data instanceof LineChartData) {
                lineDecorator.setChartData((LineChartData) data);
                lineDecorator.draw(canvas);
            } else if(data instanceof StackedBarChartData) {
                stackedDataDecorator.setChartData((StackedBarChartData)data);
                stackedDataDecorator.draw(canvas);
            } else if (data instanceof BarChartData) {
                barDecorator.setChartData((BarChartData) data);
                barDecorator.draw(canvas);
            }


        }
    }
}
