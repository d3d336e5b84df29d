/*
 * Handles touch on a pie chart: a touch inside the outer radius is turned into an angle, the angle
 * picks a slice, and the slice index becomes the chart's selected index. draw then shows a marker
 * view at the touch pixel, shifted to stay in view. handleTouchEvent stores the slice index in
 * touchIndex and the raw touch pixel in mLastTouchPoint, and draw reads both. mLastXIndex and
 * mLastTouchPoint here are separate from the inherited fields of the same names, so the inherited
 * resetDecorator does not clear them.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DefaultPolarMarkerView;
import com.alibaba.dt.AChartsLib.utils.MarkerView;
import com.alibaba.dt.AChartsLib.utils.ViewCaculateUtil;

import java.util.List;

/** 饼状图节点处理装饰器
 *
 */
public class PolarNodeDecorator extends NodeDecorator {
    /**
     * 触摸点的提示框
     */
    private MarkerView mMarkerView;
    private int mLastXIndex = 0;
    private float[] mLastTouchPoint = new float[2];
    /**
     * Stays null until the first in-range touch, and until then nothing is drawn.
     */
    private Float[] touchIndex = new Float[2];
    /**
     * Cached on the first getOuterRadius call and never recomputed, unlike the centre.
     */
    private Float radius = null;
    private Float centerX = null;
    private Float centerY = null;
    public PolarNodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        // The marker view, its antialiasing and its fill style are set up once here.
        mMarkerView = new DefaultPolarMarkerView(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartData() == null) {
            return this;
        }
        // 画触摸点
        drawOnNode(canvas, mLastXIndex);
        return this;
    }

    /**
     * 1.1.1-绘制节点的辅助信息 支持重写
     * @param canvas
     * @param nodeIndex
     */
    protected void drawOnNode(Canvas canvas, int nodeIndex) {
        // No marker is drawn before any touch has set a slice.
        if (touchIndex[0] == null || touchIndex[1] == null) {
            return;
        }
        canvas.save();

        if (mChart.getChartConfig().markerViewConfig.hidden) {
            //if do not draw marker view, return
            return;
        }
        //为了让marker view展示更多的内容，使用更加廉价的measure方法(避免初始化后无法全部展示内容)
        mMarkerView.updateMarker(new float[]{touchIndex[0], touchIndex[1]});
        // An UNSPECIFIED measure lets the marker take its natural size for the updated content,
        // and the layout places it at the origin so the canvas translation alone positions it.
        mMarkerView.getMarkerView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMarkerView.getMarkerView().layout(0, 0, mMarkerView.getMarkerView().getMeasuredWidth(), mMarkerView.getMarkerView().getMeasuredHeight());
        float horizontalOffSet = 0;
        float verticalOffSet = 0;
        // If the marker fits at the touch pixel it is drawn there. Otherwise it is pulled left and
        // up by the computed offsets, which are never negative, so it only ever moves back towards
        // the view.
        if (ViewCaculateUtil.isPieMarkerViewInSideView(mChart, mMarkerView.getMarkerView(), mLastTouchPoint)) {
            canvas.translate(mLastTouchPoint[0], mLastTouchPoint[1]);
        } else {

            horizontalOffSet = ViewCaculateUtil.caculatePieMarkerViewHoriOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
            if (horizontalOffSet < 0) {
                horizontalOffSet = 0;
            }
            verticalOffSet = ViewCaculateUtil.caculatePieMarkerViewVerticalOffSet(mChart, mMarkerView.getMarkerView(), mLastTouchPoint);
            if (verticalOffSet < 0) {
                verticalOffSet = 0;
            }
            canvas.translate(mLastTouchPoint[0] - horizontalOffSet, mLastTouchPoint[1] - verticalOffSet);
        }
        mMarkerView.getMarkerView().draw(canvas);
        mMarkerView.updateStyle();
        canvas.restore();
    }



    /**
     * 节点的触摸事件 考虑到 Android 的原生事件，不能让 draw 方法更新手势点此更新点集
     * @param view
     * @param event
     */
    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        // A touch outside the circle returns before any state changes, so the previous selection
        // and marker stay. Before the centre is first computed, the range check lets every touch
        // through.
        mChart.setSelectMode(false);
        //触摸点超出范围的过滤,便于后续代码简化处理
        if (isTouchPointOutOfRange(event)) {
            return;
        }
        // 对图表自身的事件处理
        if (mChart.getChartConfig().isInterceptParentTouch) {
            this.mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            this.mChart.requestDisallowInterceptTouchEvent(false);
        }
        // 计算得到最近的点并进行更新
        float[] latestPointGroup = calculateSinglePoint(event);
        //饼状图的value，使用handleTouchEvent的时候计算出来的角度
        touchIndex[0] = latestPointGroup[0];
        touchIndex[1] = latestPointGroup[1];
        mLastTouchPoint[0] = event.getX();
        mLastTouchPoint[1] = event.getY();
        mChart.postInvalidate();
    }

    /**
     * 1.3-根据当前触摸点计算单个点描点信息
     *
     * @param event
     * @return
     */
    @Override
    protected float[] calculateSinglePoint(MotionEvent event) {
        //获取坐标系
        getOuterRadius();
        // The centre is refreshed on each call, from half the content size.
        float relativityX = event.getX() - centerX;
        //相对y只给正值，下面处理好相对圆心的夹角就可以返回
        float relativityY = centerY - event.getY();

        /**
         * 角度转换处理
         */
        double distance = Math.sqrt(relativityX * relativityX + relativityY * relativityY);
        // pix 除以相距圆点的举例，得到 cos/sin值
        double cosValue = relativityX / distance;
        // The angle is measured clockwise from straight up. Right gives asin(1) = 90, kept as 180
        // − 90 = 90. Bottom gives 0 with sin < 0, so 180. Left gives −90 with sin 0, so −90 + 360
        // = 270. Upper right at 45° stays 45.
        double sinValue = relativityY / distance;
        // angle 总是正Y对正X轴的夹角
        double angle = Math.toDegrees(Math.asin(cosValue));
        if (cosValue > 0) {
            if (!(sinValue > 0)) {
                angle = 180 - angle;
            }
        } else {
            if (sinValue < 0) {
                angle = 180 + (-angle);
            } else {
                angle += 360;
            }
        }
        //地0点比较下界
        int setCounts = 0;
        int selectedIndex = 0;
        float angleMoved = 0;
        // Only the first y data set is used. The slice is the first one whose cumulative sweep
        // angle exceeds the touch angle. Example: sweeps of 90 and 270 with a touch angle of 120
        // give 90 first, then 360 > 120, so index 1. If no sum exceeds the angle, selectedIndex
        // ends equal to the slice count.
        for (AxisYDataSet axisYDataSet : (List<AxisYDataSet>) mChart.getChartData().getYVals()) {
            if (setCounts > 0) {
                break;
            }
            for (int i = 0; i < axisYDataSet.getYVals().size(); i++) {
                angleMoved += ((PolarChartEntry) axisYDataSet.getYVals().get(i)).getSweepAngle();
                if (angleMoved > angle) {
                    //就更新一次setIndex 和sweepangle
                    selectedIndex = i;
                    break;
                }
                selectedIndex++;
            }
            setCounts++;
        }
        mChart.setSelectedIndex(selectedIndex);
        // The selected slice index goes in the first slot and 0 in the second; handleTouchEvent
        // copies both into touchIndex.
        return new float[]{(float) selectedIndex, 0};
    }

    public float getOuterRadius() {
        centerX = mChart.getContentWidth() / 2.0F;
        centerY = mChart.getContentHeight() / 2.0F;
        // The radius is the smaller half of the content size, from the first call.
        radius = radius == null ? Math.min(centerX, centerY) : radius;
        return radius;
    }

    /**
     * @param event
     * @return 触摸点是否超出了PieChart的有效半径范围
     */
    @Override
    public boolean isTouchPointOutOfRange(MotionEvent event) {
        if (event == null) {
            return true;
        }
        if (centerX != null && centerY != null) {
            float x = event.getX();
            float y = event.getY();
            // A touch exactly on the circle counts as inside.
            if (Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) > getOuterRadius()) {
                return true;
            }
            return false;
        }
        return false;
    }

}
