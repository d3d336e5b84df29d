/*
 * Before each draw on a chart that is not a sub-view, converts the chart's current scale and
 * translate matrix into the visible x range in data units and reports it to the gesture sub-view
 * listener. Both branches then draw the base block.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class SubViewDecorateor extends BlockDecorator {

    public SubViewDecorateor(Chart chart) {
        super(chart);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (mChart.getChartConfig().isSubView) {
            return super.draw(canvas);
        } else {
            calculateRim();
            return super.draw(canvas);
        }
    }

    protected void calculateRim() {
        if (mChart.getChartData()==null) {
            return;
        }
        ViewportHandler mViewPortHandler=mChart.getViewportHandler();
        // bw is the width of the plot block, which is the content width minus the left and right
        // insets.
        float bw = (mChart.getContentWidth() - mViewPortHandler.getBlockStartRight()) - mViewPortHandler.getBlockStartLeft();
        float bh = mChart.getContentHeight();
        float bottom = mViewPortHandler.getBlockStartBottom();
        float top = mViewPortHandler.getBlockStartTop();

        Matrix matrix = mChart.getScaleAndTransMatrix();
        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);
        float scaleX = matrixValue[Matrix.MSCALE_X];
        float scaleY = matrixValue[Matrix.MSCALE_Y];
        float tempx = matrixValue[Matrix.MTRANS_X];
        float tempy = matrixValue[Matrix.MTRANS_Y];
        //左边是零不用动，右边是1则减去最左边的长度
        float negTransX = -tempx;
        // The visible right edge is taken back to unscaled block pixels. For example, bw 1000,
        // scale 2 and translate -500 give right 750 and left 250.
        float right = (negTransX + bw) / matrixValue[0];
        float lef = negTransX != 0 ? negTransX / matrixValue[0] : negTransX;
        // Clamping keeps the right edge inside the block width.
        right = right > bw ? bw : right;

        //先计算整个图表区域内的比例，在通过这个比例来计算
        //将滑动范围等同于真是数据上小
        //真实数据越大则transRate转为真实数据后也越大
        float transRate = (float) ((mChart.getChartData().getMaxX() -
                mChart.getChartData().getMinX()) / bw);

        float start = lef * transRate;
        float end = right * transRate;
        // If start passes end, it is moved below end by the same distance; start 80 and end 70
        // become 60 and 70.
        if (start > end) {
            start = end - Math.abs(end - start);
        }
        if (mChart.getGestureSubViewListener() != null) {
            mChart.getGestureSubViewListener().onGestureSubViewChanged(start, end);
        }

    }

}
