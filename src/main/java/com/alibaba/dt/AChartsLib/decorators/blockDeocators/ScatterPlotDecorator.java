/*
 * Draws a scatter plot: each X data set is paired with the Y data set at the same index, and every
 * non-null entry becomes a circle in one path per pair. Values are converted to pixel positions
 * through the chart's transform utility. draw clips the canvas to the block viewport, runs
 * drawData and afterDraw, then restores the canvas. Chart data is re-read from the chart on each
 * draw unless setIsDefaultData(false) was called, in which case the data given to setChartData is
 * kept. The paint is reset after each data set so color, shader and stroke width do not carry
 * over.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

public class ScatterPlotDecorator extends BaseAxisDataDecorator {
    private ScatterPlotChartData mChartData;
    /**
     * While true, drawData overwrites mChartData with the chart's own data on every call,
     * replacing anything passed to setChartData.
     */
    private boolean isDefaultData = true;

    public ScatterPlotDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();

        // Clip box is the content area minus the block insets on each side, so circles near the
        // edge are cut at the viewport.
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(),
                mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight() - mChart.getViewportHandler()
                        .getBlockStartBottom());

        drawData(canvas);
        afterDraw(canvas);
        canvas.restore();
        return this;
    }

    public void drawData(Canvas canvas) {
        if (isDefaultData) {
            mChartData = (ScatterPlotChartData) mChart.getChartData();
        }
        // Nothing is drawn when no scatter data is available.
        if (mChartData == null) {
            return;
        }
        drawScatterPlot(canvas);
    }

    public void setIsDefaultData(boolean isDefaultData) {
        this.isDefaultData = isDefaultData;
    }

    public void setChartData(ScatterPlotChartData mChartData) {
        this.mChartData = mChartData;
    }

    private void drawScatterPlot(Canvas canvas) {
        List<ScatterPlotXDataSet> xDataList = mChartData.getXVals();
        List<ScatterPlotYDataSet> yDataList = mChartData.getYVals();
        if (xDataList == null || yDataList == null) {
            return;
        }

        float[] ptsBuffer = new float[2];
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The constructor gets raw insets; right and bottom are then replaced by content size
        // minus those insets, giving the viewport edges used for gradient positions.
        RectF viewPortRectF = new RectF(viewportHandler.getBlockStartLeft(), viewportHandler.getBlockStartTop(), viewportHandler
                .getBlockStartRight(), viewportHandler.getBlockStartBottom());
        viewPortRectF.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        viewPortRectF.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();
        viewPortRectF.left = viewportHandler.getBlockStartLeft();
        viewPortRectF.top = viewportHandler.getBlockStartTop();
        // Y data sets are fetched by the X index, so yDataList must be at least as long as
        // xDataList.
        for (int index = 0; index < xDataList.size(); index++) {
            ScatterPlotXDataSet xData = xDataList.get(index);
            ScatterPlotYDataSet yData = yDataList.get(index);

            // Pairs whose Y set depends on a different X axis are skipped.
            if (yData.getAxisXDependence() != xData.getAxisXIndex()) {
                continue;
            }

            Path path = new Path();
            List<Double> xRadiusList = xData.getzVals();
            List<Double> yRadiusList = yData.getzVals();

            // The X data set's z values supply the x coordinates here, joined with the Y entries
            // into one array that the loop reads two floats per point.
            float[] pts = mChart.getTransformUtil().xyArray2xyJoinArray(xRadiusList, yData.getYVals());

            Float[] axisYData = MathUtil.caculateAxisYDataMaxAndMin(mChart, yData.getAxisYIndex());
            // Values map to pixels over the data's overall X range and the range of the Y axis
            // this data set uses.
            mChart.getTransformUtil().pointValuesToPixel(pts, (float) mChartData.getMinX(),
                              (float) mChartData.getMaxX(), axisYData[0], axisYData[1]);

            int ptsIndex = 0;
            // ptsIndex advances for every paired point, null or not, so each circle keeps the
            // coordinates of its own entry.
            for (int i = 0; i < xData.getXVals().size(); i++) {
                if (i < yData.getYVals().size()) {
                    // default radius when no z values are given
                    Double radius = yRadiusList.size()==0? Double.valueOf(18.0):yRadiusList.get(i);
                    ptsBuffer[0] = pts[ptsIndex++];
                    ptsBuffer[1] = pts[ptsIndex++];

                    if (((ChartEntry) yData.getYVals().get(i)).getValue() != null) {
                        path.addCircle(ptsBuffer[0], ptsBuffer[1], radius.floatValue(), Path.Direction.CCW);
                    }
                }
            }
            // The combined circle path is stored on the Y data set.
            yData.setBufferedPath(path);

            // For a horizontal chart the finished path is transformed by the transform utility
            // before drawing.
            if(isHorizontal()){
                mChart.getTransformUtil().orientionChangeAndScale(path);
            }
            mDecoratorPainter.setColor(yData.getDataSetColor());

            if (yData.getChartColorConfig() != null && yData.getChartColorConfig().type.equals("lineargradient")) {
                // Gradient endpoints are fractions of the viewport. With start {0, 0}, end {0, 1},
                // top 20 and height 400, it runs vertically from y 20 to y 420 and is clamped
                // beyond.
                Shader shader = new LinearGradient(viewPortRectF.left + yData.getChartColorConfig().start[0] * (viewPortRectF.width()),
                        viewPortRectF.top + yData.getChartColorConfig().start[1] * (viewPortRectF.height()),
                        viewPortRectF.left + yData.getChartColorConfig().end[0] * viewPortRectF.width(),
                        viewPortRectF.top + yData.getChartColorConfig().end[1] * (viewPortRectF.height()),
                        yData.getChartColorConfig().colors,
                        yData.getChartColorConfig().offsets,
                        Shader.TileMode.CLAMP);
                mDecoratorPainter.setShader(shader);
            } else {
                // Clearing the shader keeps an earlier data set's gradient off this one.
                mDecoratorPainter.setShader(null);
                mDecoratorPainter.setColor(yData.getDataSetColor());
            }
            mDecoratorPainter.setStrokeWidth(yData.getStrokeWidth());

            canvas.drawPath(path, mDecoratorPainter);

            // After reset, anti-aliasing, fill-and-stroke style and full alpha are restored to
            // match init for the next data set.
            mDecoratorPainter.reset();
            mDecoratorPainter.setAntiAlias(true);
            mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
            mDecoratorPainter.setAlpha(255);
            // Marks the Y data set as drawn.
            yData.setIsNewData(false);
        }
    }

}
