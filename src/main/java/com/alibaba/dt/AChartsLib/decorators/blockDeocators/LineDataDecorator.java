/*
 * Draws every line series of a line chart onto the canvas, clipped to the chart's block area. draw
 * sets the clip and calls drawData. drawData takes the chart's own data unless a caller has
 * supplied other data through setChartData and setIsDefaultData(false). It records the block
 * rectangle for gradients, then hands off to drawDataFlow. That loop builds one pixel path per
 * series, through drawCubicSet for cubic series and drawLineSet for the rest, stores the path on
 * the series, fills an area under it with drawShadow when needed, and strokes it with the shared
 * paint.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ChartDataUtil;
import com.alibaba.dt.AChartsLib.utils.Interpolation;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.List;

public class LineDataDecorator extends BaseAxisDataDecorator {

    private Paint mShadowPainter;
    /**
     * Builds the smoothed path for each run of non-null values in a cubic series; it is created in
     * init from the chart.
     */
    private Interpolation mInterpolation;

    /**
     * While true, drawData replaces mChartData with the chart's data on every draw, so data passed
     * to setChartData is only used after setIsDefaultData(false).
     */
    private boolean isDefaultData = true;
    private LineChartData mChartData;

    protected final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public LineDataDecorator(Chart mChart) {
        super(mChart);
    }
    /**
     * Sets up the shared paint as an anti-aliased 2 px stroke and marks the decorator as
     * touch-responsive.
     */
    protected void init() {
        super.init();
        this.isResponse2Touch = true;
        mInterpolation = new Interpolation(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }
    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // The left and top insets are used as given, while right and bottom are measured back from
        // the content size. Lines and shadows are therefore cut off at the axes, and restore
        // removes the clip again after afterDraw.
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(),mChart.getViewportHandler().getBlockStartTop(),mChart.getContentWidth()-mChart.getViewportHandler().getBlockStartRight(),mChart.getContentHeight()-mChart.getViewportHandler().getBlockStartBottom());
        drawData(canvas);
        afterDraw(canvas);
        canvas.restore();
        return this;
    }

    public void setIsDefaultData(boolean is) {
        isDefaultData = is;
    }
    public void setChartData(LineChartData mChartData) {
        this.mChartData = mChartData;
    }
    /**
     * Block area in pixels, rebuilt on every drawData call; the start and end fractions of stroke
     * and shadow gradients are scaled against it.
     */
    RectF gardeientR;
    public void drawData(Canvas canvas) {
        if (isDefaultData) {
            mChartData = (LineChartData) mChart.getChartData();
        }
        if (mChartData == null) {
            return;
        }

        ViewportHandler handler = mChart.getViewportHandler();
        gardeientR = new RectF(handler.getBlockStartLeft(), handler.getBlockStartTop(), handler.getBlockStartRight(), handler.getBlockStartBottom());
        // The constructor was given insets for right and bottom, not coordinates, so both are
        // replaced with content size minus inset. Example: width 500 with a right inset of 20
        // gives right = 480.
        gardeientR.right = mChart.getContentWidth()-handler.getBlockStartRight();
        gardeientR.bottom = mChart.getContentHeight()-handler.getBlockStartBottom();
        gardeientR.left = handler.getBlockStartLeft();
        gardeientR.top = handler.getBlockStartTop();
        drawDataFlow(canvas);
    }

    private boolean isSinglePoint(ChartData plotLineChartData) {
        List<AxisXDataSet> xlabels = plotLineChartData.getXVals();
        return (xlabels.size() == 1 && xlabels.get(0).getXVals().size() == 1);
    }

    private void drawSinglePoint(Canvas canvas) {
        canvas.save();
        List<AxisXDataSet> xlabels = mChartData.getXVals();
        List<RectAxisChartDataSet> ylabels = mChartData.getYVals();
        float pointXVal = ((ChartEntry) xlabels.get(0).getXVals().get(0)).getIndex();
        for (RectAxisChartDataSet line : ylabels) {
            Float[] maxminY = MathUtil.caculateAxisYDataMaxAndMin(mChart, line.getAxisYIndex());
            if (line.getAxisXDependence() != xlabels.get(0).getAxisXIndex()) {
                continue;
            }
            float[] pointOnCor = new float[]{pointXVal, (Float) ((ChartEntry) line.getYVals().get(0)).getValue()};
            mDecoratorPainter.setStyle(Paint.Style.STROKE);
            mDecoratorPainter.setColor(line.getDataSetColor());
            mDecoratorPainter.setStrokeWidth(6);
            mChart.getTransformUtil().pointValuesToPixel(pointOnCor,(float)mChartData.getMinX(),(float)mChartData.getMaxX(),maxminY[0],maxminY[1]);
            if (isHorizontal()) {
                mChart.getTransformUtil().pointOrientionChangeAndScale(pointOnCor);
            }
            canvas.drawPoint(pointOnCor[0], pointOnCor[1], mDecoratorPainter);
        }
        canvas.restore();
    }

    /**
     * Walks each x-axis data set and the series bound to it, skipping series that depend on
     * another x axis or whose original values are all null.
     */
    private void drawDataFlow(Canvas canvas) {
        List<AxisXDataSet> xlabels = mChartData.getXVals();
        List<RectAxisChartDataSet> ylabels = mChartData.getYVals();
        if (xlabels == null || ylabels == null) {
            return;
        }
        // Holds the previous shaded series' path so that a stacked series can cut the earlier area
        // out of its own; it is carried across x axes as well.
        Path lastPath = null;
        for (final AxisXDataSet xlabel : xlabels) {
            mDecoratorPainter.reset();
            for (final RectAxisChartDataSet line : ylabels) {
                Float[] maxminY = MathUtil.caculateAxisYDataMaxAndMin(mChart, line.getAxisYIndex());
                if (line.getAxisXDependence() != xlabel.getAxisXIndex() || ChartDataUtil.isAllNull(line.getOriginYVals())) {
                    continue;
                }
                final Path p = new Path();
                List<float[]> pointTouchList = new ArrayList<>();
                if (line.isCubic) {
                    drawCubicSet(xlabel, line, p, pointTouchList, maxminY);
                } else {
                    drawLineSet(xlabel, line, p, maxminY);
                }
                // Both builders return pixel paths for the vertical layout; in the horizontal case
                // the whole finished path goes through the transform util's orientation change.
                if (this.isHorizontal()) {
                    this.mChart.getTransformUtil().orientionChangeAndScale(p);
                }
                // The series keeps the final path, after any orientation change, replacing the one
                // drawLineSet stored before the change.
                line.setBufferedPath(p);
                // Stacked series always get a shadow pass, even without isShadow, so that the next
                // stacked series has a previous path to cut against.
                if (line.isShadow || line instanceof StackedLineDataSet){
                    drawShadow(canvas, p,lastPath,xlabel,line);
                    lastPath = p;
                }

                if (line.isDash) {
                    // Dashes are 15 px drawn and 6 px blank, starting at phase 0.
                    PathEffect effects = new DashPathEffect(new float[]{15, 6}, 0);
                    mDecoratorPainter.setPathEffect(effects);
                } else {
                    mDecoratorPainter.setPathEffect(null);
                }

                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                if (line.getChartColorConfig() != null && line.getChartColorConfig().type.equals("lineargradient")) {
                    // Gradient endpoints are fractions of the block area. For example, start (0,
                    // 0) and end (0, 1) run from the block's top-left down to its bottom-left,
                    // giving a vertical gradient over its full height.
                    LinearGradient lg = new LinearGradient(gardeientR.left + line.getChartColorConfig().start[0] * gardeientR.width(), gardeientR.top + line.getChartColorConfig().start[1] * gardeientR.height(), gardeientR.left + line.getChartColorConfig().end[0] * gardeientR.width(), gardeientR.top + line.getChartColorConfig().end[1] * gardeientR.height(), line.getChartColorConfig().colors, line.getChartColorConfig().offsets, Shader.TileMode.CLAMP);
                    mDecoratorPainter.setShader(lg);
                } else {
                    mDecoratorPainter.setShader(null);
                    mDecoratorPainter.setColor(line.getDataSetColor());
                }
                mDecoratorPainter.setStrokeWidth(line.getStrokeWidth());
                canvas.drawPath(p, mDecoratorPainter);
                // The reset keeps this series' shader, dash and width from reaching the next
                // series; the series is then marked as no longer new.
                mDecoratorPainter.reset();
                line.setIsNewData(false);

            }

        }
    }

    /**
     * Splits the series' original values at nulls into runs, each with its own slice of x labels.
     * Each run is smoothed separately through mInterpolation and appended to p, so gaps stay open
     * instead of being bridged by a curve.
     */
    private void drawCubicSet(final AxisXDataSet xAxis, RectAxisChartDataSet line, Path p, List<float[]> pointTouchList, Float[] maxminY) {
        List<List<Double>> breakLines = new ArrayList<>();
        List<List<CharSequence>> breakxLines = new ArrayList<>();
        List<Double> sekietBuf = new ArrayList<>();
        int countx = 0;
        int bufStartIndex = 0;
        boolean isLastNull = false;
        // Example: [1, 2, null, 4, 5] gives runs [1, 2] and [4, 5], with labels 0..1 and 3..4.
        for (final Double eachValue : (List<Double>) line.getOriginYVals()) {
            if (eachValue != null) {
                if (sekietBuf.size() == 0) {
                    bufStartIndex = countx;
                    // Only a run that begins right after a null records the pixel of its first
                    // point, so a run that starts at index 0 records nothing.
                    if (isLastNull) {
                        final float[] tempPointTouch = {(float) countx, eachValue.floatValue()};
                        mChart.getTransformUtil().pointValuesToPixel(tempPointTouch, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxminY[0], maxminY[1]);
                        pointTouchList.add(tempPointTouch);
                    }
                }
                sekietBuf.add(eachValue);
                isLastNull = false;
            } else {
                if (sekietBuf.size() != 0) {
                    List<Double> sekietList = new ArrayList<>();
                    sekietList.addAll(sekietBuf);
                    breakLines.add(sekietList);
                    List<CharSequence> sekietxList = new ArrayList<>();
                    // The x labels for a run are taken from its start index up to the current
                    // null, excluding it, and cut at the label count.
                    sekietxList.addAll(xAxis.getOriginXVals().subList(bufStartIndex, Math.min(countx, xAxis.getOriginXVals().size())));
                    breakxLines.add(sekietxList);
                    sekietBuf.clear();
                }
                isLastNull = true;
            }
            ++countx;
        }
        if (sekietBuf.size() != 0) {
            final List<Double> sekietList = new ArrayList<>();
            sekietList.addAll(sekietBuf);
            breakLines.add(sekietList);
            List<CharSequence> sekietxList = new ArrayList<>();
            if (xAxis.getOriginXVals().size() > countx) {
                sekietxList.addAll(xAxis.getOriginXVals().subList(bufStartIndex, countx));
            } else {
                sekietxList.addAll(xAxis.getOriginXVals().subList(bufStartIndex, xAxis.getOriginXVals().size()));
            }
            breakxLines.add(sekietxList);
        }
        if (breakLines.size() == 0) {
            mInterpolation.getPath(xAxis, line, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxminY[0], maxminY[1]);
        } else {
            int index = 0;
            for (final List<Double> sekietBufs : breakLines) {
                float[] newPoint = {0, 0};
                // Each run's path is built from its own labels alone, so it is slid right by the
                // distance from the pixel of x-value 0 to the recorded start pixel.
                mChart.getTransformUtil().pointValuesToPixel(newPoint, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxminY[0], maxminY[1]);
                AxisXDataSet cx = new AxisXDataSet(breakxLines.get(index));
                final Path pp = mInterpolation.getPath(cx, new AxisYDataSet(sekietBufs), (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), maxminY[0], maxminY[1]);


                // If the series starts with a value, the first run has no recorded point and stays
                // in place, and run i uses point i - 1. For example, [1, 2, null, 4, 5] shifts [4,
                // 5] to index 3. If it starts with null, as in [null, 1, null, 3], both counts are
                // 2 and run i uses point i.
                if (breakLines.size() > pointTouchList.size()) {
                    if (index != 0 && pointTouchList.size() > 0) {
                        pp.offset(pointTouchList.get(index - 1)[0] - newPoint[0], 0);
                    }
                } else {
                    if (pointTouchList.size() > 0) {
                        pp.offset(pointTouchList.get(index)[0] - newPoint[0], 0);
                    }
                }
                ++index;
                p.addPath(pp);
            }
        }
    }

    /**
     * Builds a straight polyline in value space, with x as the entry index and y as its value,
     * then converts the whole path to pixels using the chart's x range and the series' y range.
     */
    private void drawLineSet(AxisXDataSet xAxis, RectAxisChartDataSet line, Path p, Float[] maxminY) {
        Path sekiet = new Path();
        List<ChartEntry> ys = line.getYVals();
        boolean isLastNull = false;
        // Runs from the x axis' minimum index up to its label count, skipping indexes past the
        // last y entry.
        for (int i = (int) xAxis.getMinX(); i < xAxis.getXVals().size(); i++) {
            if(i < ys.size()) {
                ChartEntry y = ys.get(i);
                // A null adds the current segment to p and starts a new one, so the line breaks at
                // the gap. Example from index 0 with [3, null, 5, 6]: moveTo(0, 3), add, then
                // moveTo(2, 5) and lineTo(3, 6).
                if (y.getValue() == null) {
                    p.addPath(sekiet);
                    sekiet.reset();
                    isLastNull = true;
                } else if (i != (int) xAxis.getMinX() && !isLastNull) {
                    sekiet.lineTo(i, ((Double) y.getValue()).floatValue());
                } else {
                    sekiet.moveTo(i, ((Double) y.getValue()).floatValue());
                    isLastNull = false;
                }
            }
        }
        // Adds the segment still open at the end before the path is converted.
        p.addPath(sekiet);
        mChart.getTransformUtil().transValueToPx(p, (float) mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(), maxminY[0], maxminY[1]);
        line.setBufferedPath(p);
    }

    /**
     * Closes a copy of the series path down to value 0 across the first to last x entry. It stores
     * that area on the series and fills it.
     */
    private void drawShadow(Canvas canvas, Path p,  Path lastPath, AxisXDataSet xAxis, RectAxisChartDataSet line ) {
        Path tmp = new Path();
        tmp.addPath(p);
        float[] ps = new float[4];
        List<ChartEntry> yXVals = xAxis.getXVals();
        // ps holds (last x, 0) and then (first x, 0) in value space, converted together. The path
        // therefore drops to the baseline at the last x and runs back to the first x before
        // closing.
        ps[0] = yXVals.get(yXVals.size() - 1).getIndex();
        ps[1] = 0;
        ps[2] = yXVals.get(0).getIndex();
        ps[3] = 0;
        mChart.getTransformUtil().pointValuesToPixel(ps);
        if (isHorizontal()) {
            mChart.getTransformUtil().pointOrientionChangeAndScale(ps);
        }
        tmp.lineTo(ps[0], ps[1]);
        tmp.lineTo(ps[2], ps[3]);
        tmp.close();
        // For a stacked series after another shaded one, the previous path is closed to the same
        // baseline and XOR-ed in. This keeps only what one area covers and the other does not, the
        // band between the curves. Path.op needs API 19, so older devices fill the whole area down
        // to the baseline.
        if (lastPath != null && line instanceof StackedLineDataSet) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Path tmp2 = new Path();
                tmp2.addPath(lastPath);
                tmp2.lineTo(ps[0], ps[1]);
                tmp2.lineTo(ps[2], ps[3]);
                tmp2.close();
                tmp.op(tmp2, Path.Op.XOR);
            }
        }
        line.setBufferedShadowPath(tmp);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        if (line.getShadowConfig() != null && line.getShadowConfig().type.equals("lineargradient")) {
            LinearGradient lg = new LinearGradient(gardeientR.left + line.getShadowConfig().start[0] * gardeientR.width(), gardeientR.top + line.getShadowConfig().start[1] * gardeientR.height(), gardeientR.left + line.getShadowConfig().end[0] * gardeientR.width(), gardeientR.top + line.getShadowConfig().end[1] * gardeientR.height(), line.getShadowConfig().colors, line.getShadowConfig().offsets, Shader.TileMode.CLAMP);
            mDecoratorPainter.setShader(lg);
        } else {
            mDecoratorPainter.setShader(null);
            mDecoratorPainter.setColor(line.getShadowColor());
        }
        if (!line.isShadow) {
            // 0xffffff has zero alpha, so a stacked series without isShadow fills nothing visible
            // while its shadow path is still stored.
            mDecoratorPainter.setColor(0xffffff);
        }
        canvas.drawPath(tmp, mDecoratorPainter);
        mDecoratorPainter.setAlpha(255);

    }
}
