/*
 * Draws background grid lines for axis charts, clipped to the plot area inside the block insets.
 * Lines are built in data coordinates, converted to pixels through the chart's TransformUtil, and
 * turned for horizontal bar charts. drawXGridLine draws lines of constant y at positions from
 * MathUtil.caculateLinePosition. drawYGridLine draws lines of constant x, either at scatter step
 * positions or at each x entry's index. Each kind of line is cached in a GridPathBuffer and reused
 * until the chart's graphic buffer reports that an update is needed.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class GridDecorator extends BlockDecorator {
    /**
     * Base count of value-axis lines, scaled by the chart's current y zoom.
     */
    private int defaultLineCount = 5;

    /**
     * Holds the last paths built for each kind of line, so frames with no update skip rebuilding
     * them.
     */
    private AxisChartGraphicBuffer.GridPathBuffer mBuffer = new AxisChartGraphicBuffer.GridPathBuffer();

    public GridDecorator(Chart c) {
        super(c);
    }

    public GridDecorator(Chart c, Float w, Float h) {
        super(c, w, h);
    }

    public GridDecorator(Chart c, Float w, Float h, int gravity) {
        super(c, w, h, gravity);
    }

    @Override
    protected void init() {
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        // Alpha is set after the color because Paint.setColor also sets alpha; draw later applies
        // the configured lineColor, which replaces both.
        mDecoratorPainter.setAlpha(120);
        mDecoratorPainter.setStrokeWidth(1);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas pCanvas) {

        // Nothing is drawn when the grid is hidden or the chart has no data.
        if (this.mChart.getChartConfig().mGridConfig.hidden) {
            return this;
        }

        ChartData chartData = this.mChart.getChartData();

        if (chartData == null) {
            return this;
        }

        pCanvas.save();
        // Clipping to the content size minus the insets cuts off any part of a line that falls
        // outside the plot area.
        pCanvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(), mChart.getViewportHandler()
                .getBlockStartTop(), mChart
                .getContentWidth() - mChart.getViewportHandler().getBlockStartRight(), mChart
                .getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());

        // The configured line width and color are applied on every draw, over the defaults set in
        // init.
        mDecoratorPainter.setStrokeWidth(mChart.getChartConfig().mGridConfig.lineWidth);
        mDecoratorPainter.setColor(mChart.getChartConfig().mGridConfig.lineColor);
        if (this.mChart.getChartConfig().mGridConfig.isXGridShow) {
            drawXGridLine(pCanvas);
        }

        if (this.mChart.getChartConfig().mGridConfig.isYGridShow) {
            drawYGridLine(pCanvas);
        }

        pCanvas.restore();
        return this;
    }


    /**
     * Requires a BaseAxisChart with a BlockChartStrategy; any other chart fails the casts.
     */
    protected void drawXGridLine(Canvas pCanvas) {
        // The cached lines are used only when the chart reports no pending update and a cached
        // path exists.
        if (!((BaseAxisChart) this.mChart).getmChartGraphicBuffer().isNeedUpdate() && !mBuffer.getxGridLines().isEmpty()) {
            for (Path path : mBuffer.getxGridLines()) {
                pCanvas.drawPath(path, this.mDecoratorPainter);
            }

            return;
        }

        ChartData chartData = mChart.getChartData();

        AxisYDataSet pAxisDataSet = (AxisYDataSet) chartData.getYVals().get(0);

        // The line count is truncated to an int; at a scale of 1.5, the base of 5 asks for 7
        // lines.
        float[] axisLines = MathUtil.caculateLinePosition(chartData, (int) (defaultLineCount * mChart
                .getCurrentScaleY()));

        List<Path> paths = new ArrayList<>();
        Path path = new Path();

        // All lines go into one Path, each spanning minX to maxX at one y value.
        for (int i = 0; i < axisLines.length; i++) {
            path.moveTo(((float) chartData.getMinX()), axisLines[i]);
            path.lineTo(((float) chartData.getMaxX()), axisLines[i]);
        }

        // The path is converted in place, after all its segments are added.
        mChart.getTransformUtil().transValueToPx(path);
        // Horizontal bar charts swap the axes, so the same path is turned after conversion.
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection
                .HORIZONTAL) {
            mChart.getTransformUtil().orientionChangeAndScale(path);
        }

        pCanvas.drawPath(path, this.mDecoratorPainter);

        // The cached list holds this single combined path.
        paths.add(path);

        mBuffer.setxGridLines(paths);


    }

    /**
     * Uses the same caching as drawXGridLine, but the lines run from minY to maxY at a fixed x.
     */
    protected void drawYGridLine(Canvas pCanvas) {
        if (!((BaseAxisChart) this.mChart).getmChartGraphicBuffer().isNeedUpdate() && !mBuffer.getyGridLines().isEmpty()) {
            for (Path path : mBuffer.getyGridLines()) {
                pCanvas.drawPath(path, this.mDecoratorPainter);
            }

            return;
        }



        ChartData chartData = mChart.getChartData();

        List<Path> paths = new ArrayList<>();

        List axisXDataSets = chartData.getXVals();

        Path path = new Path();

        // Scatter data places lines at the positions that MathUtil.calculateStepMinAndMax returns
        // for minX, maxX and the first x set's entry count minus one.
        if (chartData instanceof ScatterPlotChartData) {
            ScatterPlotXDataSet scatterXDataSet = (ScatterPlotXDataSet) axisXDataSets.get(0);
            float[] axises = MathUtil.calculateStepMinAndMax((float) mChart.getChartData().getMinX(),
                    (float) mChart.getChartData().getMaxX(),
                    scatterXDataSet.getXVals().size() -1);

            for (int i = 0;i < axises.length; i ++) {
                path.moveTo(axises[i], (float) chartData.getMinY());
                path.lineTo(axises[i], (float) chartData.getMaxY());
            }
        } else {
            // Other charts get one line for each entry of the first x data set, placed at that
            // entry's index.
            for (int i = 0; i < ((AxisXDataSet) axisXDataSets.get(0)).getXVals().size(); i++) {
                ChartEntry pChartEntry = (ChartEntry) ((AxisXDataSet) axisXDataSets.get(0)).getXVals().get(i);


                path.moveTo(pChartEntry.getIndex(), (float) chartData.getMinY());
                path.lineTo(pChartEntry.getIndex(), (float) chartData.getMaxY());
            }
        }

        this.mChart.getTransformUtil().transValueToPx(path);
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection
                .HORIZONTAL) {
            this.mChart.getTransformUtil().orientionChangeAndScale(path);
        }
        pCanvas.drawPath(path, this.mDecoratorPainter);
        paths.add(path);

        mBuffer.setyGridLines(paths);


    }

}
