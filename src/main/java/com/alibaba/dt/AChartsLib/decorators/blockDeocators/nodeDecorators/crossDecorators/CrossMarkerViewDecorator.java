/*
 * Replaces the crosshair of CrossDecorator with a marker view drawn at the selected pixel point.
 * drawOnCross reads the data values of the point found by the last nearest-point search, using
 * mLastDrawingYSetIndex and mLastXIndex. It passes them to DefaultCrossMarkerView, measures and
 * lays out the view, and translates the canvas so the view sits below the point. When the view
 * does not fit, the placement is shifted by offsets from ViewCaculateUtil. init must run before
 * drawing, since it creates the marker view.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.DefaultCrossMarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;

/**
 * Description 绘制marker view的牛腿
 */
public class CrossMarkerViewDecorator extends CrossDecorator{


    public CrossMarkerViewDecorator(Chart chart) {
        super(chart);
    }
    private DefaultCrossMarkerView mMarkerView;

    @Override
    protected void init() {
        super.init();
        mMarkerView = new DefaultCrossMarkerView(mChart);
    }

    @Override
    protected void drawOnCross(Canvas canvas,float[] selectedArr){
        // A missing marker view, a missing point or a hidden marker config means nothing is drawn.
        if(mMarkerView == null ||selectedArr == null || mChart.getChartConfig().markerViewConfig.hidden){
            canvas.save();
            canvas.restore();
            return;
        }
        if((selectedArr[0] == 0 && selectedArr[1] == 0)){
            return;
        }
        Float[] p = new Float[2];//待画点的实际值,需要显示为marker view上的数据值
        // The values shown come from the stored set and point indices, not from the pixel point
        // passed in.
        p[0] = ((ScatterPlotXDataSet)mChart.getChartData().getXVals().get(mLastDrawingYSetIndex)).getzVals().get(mLastXIndex).floatValue();
        p[1] = ((Double)((ChartEntry)((ScatterPlotYDataSet)mChart.getChartData().getYVals().get(mLastDrawingYSetIndex)).getYVals().get(mLastXIndex)).getValue()).floatValue();//value

        float[] selectedArrP = {p[0], p[1]};
        mMarkerView.updateMarker(selectedArrP, mLastDrawingYSetIndex);

        canvas.save();
        //测量marker view并在(0,0)处布局
        mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        mMarkerView.getMarkerView().layout(0,0, mMarkerView.getMarkerView().getMeasuredWidth(), mMarkerView.getMarkerView().getMeasuredHeight());
        // When the view fits, it is centered horizontally on the point with its top edge at the
        // point.
        if(ViewCaculateUtil.isMarkerViewInSideViewHoriAndVert(mChart, mMarkerView.getMarkerView(), selectedArr, false)){
            //不用调整
            canvas.translate(selectedArr[0] - mMarkerView.getMarkerView().getMeasuredWidth()/2, selectedArr[1]);
        } else {
            // Otherwise the horizontal and vertical offsets move the view back so it stays within
            // the chart.
            float offSetHori = ViewCaculateUtil.caculateMarkerHoriViewOffSet(mChart, mMarkerView.getMarkerView(), selectedArr, false);
            float offSetVertical = ViewCaculateUtil.caculateMarkerVerticalViewOffSet(mChart, mMarkerView.getMarkerView(), selectedArr, false);
            canvas.translate(selectedArr[0] - mMarkerView.getMarkerView().getMeasuredWidth()/2 - offSetHori,selectedArr[1] - offSetVertical);
        }

        mMarkerView.getMarkerView().draw(canvas);

        // The view is drawn once as laid out and again after updateStyle, both at the same
        // translated origin.
        mMarkerView.updateStyle();
        mMarkerView.getMarkerView().draw(canvas);
        canvas.restore();

    }




}
