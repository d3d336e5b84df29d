/*
 * Draws a crosshair on a scatter plot, either at the chart's externally selected point in select
 * mode or at the point nearest the last touch. handleTouchEvent runs calculateSinglePoint, which
 * stores the nearest point's pixel position in mLastTouchPoint and its values and indices in the
 * mLastDrawing fields. It then requests a redraw and reports the values to an
 * OnCrossItemSelectedListener. draw chooses the pixel point and passes it through drawFlow to
 * drawOnCross, which subclasses override. A pixel result of (0,0) is treated as "no point"
 * throughout. The data is cast to ScatterPlotChartData, so other chart data fails the casts.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

/**
 * Description 画十字装饰器,有选中线还有带马克点的marker view
 */
public class CrossDecorator extends NodeDecorator{


    private static String TAG = CrossDecorator.class.getSimpleName();

    public CrossDecorator(Chart chart) {
        super(chart);
    }



    /**
     * Stroke width set here is replaced on every crosshair draw by the highlight config's width.
     */
    @Override
    protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#696969"));
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2.0f);
    }

    /**
     * 上次绘制值的X的index
     */
    protected int mLastDrawingXSetIndex;
    /**
     * 上次绘制值的X坐标的值
     */
    protected Double mLastDrawingXVal;

    /**
     * 上次绘制值
     */
    protected Double mLastDrawingYVal;
    /**
     * 上次绘制值的Y数据集的index
     */
    protected int mLastDrawingYSetIndex;
    /**
     * Null when the matched Y set has no Z values.
     */
    protected Double mLastDrawingZVal;
    /**
     * Null before the first accepted touch, so draw paints nothing until then.
     */
    protected float[] mLastTouchPoint;

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if(mChart.getChartData() == null){
            return this;
        }


        // All three conditions are needed; otherwise the last touched point is drawn instead.
        if(mChart.isSelectMode() && mChart.getSelectedIndex() != null && mChart.getSelecetedSetIndex() != null){
            float[] selectedArr = getSelectedPoint(mChart.getSelectedIndex(), mChart.getSelecetedSetIndex());
            drawFlow(canvas, selectedArr);
        } else {
            drawFlow(canvas, mLastTouchPoint);
        }

        return this;
    }
    public float[] getSelectedPoint(Integer lastXIndex, Integer lastYSetIndex){
        float[] pixes = null;
        // The X value of a point is taken from the X set with the same index as the Y set, at the
        // same position.
        ScatterPlotChartData data = (ScatterPlotChartData) mChart.getChartData();
        // Bounds are checked against the chosen X set's size and the chosen Y set; an out-of-range
        // pair returns null and nothing is drawn.
        if( lastXIndex > -1 && lastYSetIndex > -1 && lastYSetIndex < data.getXVals().size() &&
                lastXIndex < ((ScatterPlotXDataSet)data.getXVals().get(lastYSetIndex)).getzVals().size() &&
                lastYSetIndex < data.getYVals().size() && lastXIndex < ((ScatterPlotYDataSet)data.getYVals().get(lastYSetIndex)).getYVals().size()){
            pixes = new float[2];
            pixes[0] = ((ScatterPlotXDataSet)data.getXVals().get(lastYSetIndex)).getzVals().get(lastXIndex).floatValue();
            pixes[1] = ((Double)((ChartEntry)((ScatterPlotYDataSet)data.getYVals().get(lastYSetIndex)).getYVals().get(lastXIndex)).getValue()).floatValue();
            //转化为像素
            mChart.getTransformUtil().pointValuesToPixel(pixes);
        }

        // Null when any index is out of range, which drawFlow turns into no drawing.
        return pixes;

    }



    @Override
    public void handleTouchEvent(View v, MotionEvent event) {
        // The parent handler runs first, before this class filters the event.
        super.handleTouchEvent(v,event);
        // Touches on non-scatter data are ignored after the parent handler.
        if(!(mChart.getChartData() instanceof ScatterPlotChartData)){
            return;
        }
        if(isTouchOutOfRange(event)){

            return;
        }
        if(xPointsAxis == null || !((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate()){
            saveXPointValues();
        }

        // The result is stored so the redraw triggered next can draw at it.
        mLastTouchPoint = calculateSinglePoint(event);
        mChart.postInvalidate();

        // The listener is only told about a real hit, (0,0) meaning none, and it must be an
        // OnCrossItemSelectedListener or the cast fails.
        if(mChart.getSelectedListener() != null && !(mLastTouchPoint[0] == 0 && mLastTouchPoint[1] == 0)){
            ((OnCrossItemSelectedListener)mChart.getSelectedListener()).onItemSelected(
                    mLastXIndex, mLastDrawingXVal,
                    mLastDrawingYVal, mLastDrawingZVal);
        }
    }



    private void drawFlow(Canvas canvas,float[] selectedArr) {


        // Null means neither a selection nor a touch result exists.
        if(selectedArr == null) {
            return;
        }
        drawOnCross(canvas, selectedArr);

    }

    /**
     * 根据手指按到了点P处，在屏幕上映射到点P‘（即显示的点）处，则
     * 其求解最近点思路：先计算以P为中心、横纵各100像素的方形范围E内的所有点
     * 在屏幕上显示的点（设为Q）, 然后计算P’ 到这些点Q的距离。比较出其中的最小距离并返回该点的值
     * @param motionEvent 手指触屏的位置
     * @return 返回选中了的实际点的像素位置
     */
    @Override
    protected float[] calculateSinglePoint(MotionEvent motionEvent) {
        // The parent's calculation runs first, but its result is not used here.
        super.calculateSinglePoint(motionEvent);
        ChartData chartData = mChart.getChartData();
        List xSets = chartData.getXVals();
        List ySets = chartData.getYVals();

        //获得了手指触碰点P的实际像素值 （也是P’的像素值）
        float[] matrixValue = new float[2];
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        float[] result = new float[2];
        Float shortestDistance = null;//记录手指按到的点P到P'的距离
        // ySetIndex advances only for set pairs that pass the axis check, because the continue
        // skips its increment; it equals i only while no pair has been skipped.
        int ySetIndex = 0;
        for(int i =0 ; i < xSets.size() ; i++){
            ScatterPlotXDataSet xDataSet = (ScatterPlotXDataSet) xSets.get(i);
            ScatterPlotYDataSet yDataSet = (ScatterPlotYDataSet) ySets.get(i);
            // X and Y sets are paired by list position, so the Y list must be at least as long as
            // the X list; pairs on different X axes are skipped.
            if(yDataSet.getAxisXDependence() != xDataSet.getAxisXIndex()){
                continue;
            }
            List x = (List) xDataSet.getzVals();
            List y = yDataSet.getYVals();
            List z = (List) yDataSet.getzVals();
            Float[] valuePoints = MathUtil.caculateAxisYDataMaxAndMin(mChart,yDataSet.getAxisYIndex());
            for(int j = 0; j< x.size() ; j++){
                // Points are skipped when the Y list is shorter than the X list or when either
                // value is null.
                if(j < y.size() && x.get(j) != null && ((ChartEntry)y.get(j)).getValue() != null){
                    //点的实际值
                    matrixValue[0] = ((Double)x.get(j)).floatValue();
                    matrixValue[1] = ((Double)((ChartEntry)y.get(j)).getValue()).floatValue();
                    //将其转化为绘制出的像素位置
                    mChart.getTransformUtil().pointValuesToPixel(matrixValue,(float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), valuePoints[0],valuePoints[1]);
                    //判断是否在触摸点横纵像素100范围附近
                    if(Math.abs(matrixValue[0] - touchX) > 100 ||
                            Math.abs(matrixValue[1] - touchY)>100) {
                        continue;
                    }
                    float distance = calculateShortestDirectPath(matrixValue[0],matrixValue[1],touchX,touchY);
                    // Strict comparison keeps the earlier point when two are equally close.
                    if(shortestDistance == null || shortestDistance > distance){//更新距离值
                        shortestDistance = distance;
                        result[0] = matrixValue[0];
                        result[1] = matrixValue[1];//更新当前像素值
                        mLastDrawingXVal = ((Double)x.get(j));
                        mLastDrawingYVal = ((Double)((ChartEntry)y.get(j)).getValue());
                        if(z.size() == 0){
                            mLastDrawingZVal = null;
                        } else {
                            // Assumes a non-empty Z list is at least as long as the X list.
                            mLastDrawingZVal = ((Double) z.get(j));
                        }
                        // The index stored is relative to the chosen set, not a global position.
                        mLastXIndex = j;//更新当前选中点的位置，相对于该setIndex的位置
                        mLastDrawingYSetIndex = ySetIndex;

                    }
                }

            }
            ySetIndex++;
        }

        // Stays (0,0) when no point lies inside the box, which callers read as no hit.
        return result;
    }

    /**
     * 勾股定理求斜边，即 若直角边为a和b，则 斜边c=sqrt(a^2+b^2)
     */
    private float calculateShortestDirectPath(float x1,float y1,float x2,float y2){

        // Straight-line distance, e.g. points (0,0) and (3,4) give 5.
        double c = Math.pow(Math.abs(x2 - x1), 2) + Math.pow(Math.abs(y2 - y1), 2);
        return (float) Math.sqrt(c);

    }

    /**
     * 画十字线
     */
    protected void drawOnCross(Canvas canvas,float[] selectedArr) {
        // A (0,0) point or a hidden highlight config leaves the canvas untouched.
        if((selectedArr[0] == 0 && selectedArr[1] == 0) || mChart.getChartConfig().highLightConfig.hidden){
            return;
        }
        canvas.save();
        ScatterPlotChartData data = (ScatterPlotChartData) mChart.getChartData();
        mDecoratorPainter.setStrokeWidth(mChart.getChartConfig().highLightConfig.width);
        if(mChart.getChartConfig().highLightConfig.isDash){
            // Dashes alternate 10 pixels drawn and 4 pixels blank.
            PathEffect effects = new DashPathEffect(new float[]{10, 4, 10, 4}, 0);
            mDecoratorPainter.setPathEffect(effects);
        }

        double minX = data.getMinX();
        double maxX = data.getMaxX();
        float[] minYP = new float[4];
        minYP[0] = (float)minX;
        minYP[1] = (float) data.getMinY();
        minYP[2] = (float)maxX;
        minYP[3] = (float) data.getMaxY();
        // The data's min and max corners are converted to pixels so both lines span exactly the
        // plotted data range.
        mChart.getTransformUtil().pointValuesToPixel(minYP);
        Path path1 = new Path();
        // Horizontal line at the selected point's pixel Y, from the min-X pixel to the max-X
        // pixel.
        path1.moveTo(minYP[0], selectedArr[1]);
        path1.lineTo(minYP[2], selectedArr[1]);
        Path path2 = new Path();
        // Vertical line at the selected point's pixel X, from the min-Y pixel to the max-Y pixel.
        path2.moveTo(selectedArr[0], minYP[1]);
        path2.lineTo(selectedArr[0], minYP[3]);
        canvas.drawPath(path1, mDecoratorPainter);
        canvas.drawPath(path2, mDecoratorPainter);
        canvas.restore();

    }






}
