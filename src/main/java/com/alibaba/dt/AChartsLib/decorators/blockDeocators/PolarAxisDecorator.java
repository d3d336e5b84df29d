/*
 * Draws a polar grid: five concentric circles between the first data set's inner and outer ratios,
 * alternating solid and dashed, plus one dashed spoke from the centre for each stack entry. It
 * reuses the inherited mDrawRecf, radiusX, radiusY and scaleRectF, so those values must be set
 * before drawData runs.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

/**
 * 极坐标轴的绘制器
 */
public class PolarAxisDecorator extends NightingaleRoseDecorator {
    protected DashPathEffect dashPathEffect;
    protected float[] dashEffect;

    public PolarAxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        this.isResponse2Touch = false;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        mDecoratorPainter.setStrokeWidth(2);

        // Dash pattern of 10 px on and 8 px off, starting 5 px into the pattern.
        dashEffect = new float[2];
        dashEffect[0] = 10;
        dashEffect[1] = 8;
        dashPathEffect = new DashPathEffect(dashEffect, 5);
    }

    @Override
    protected void preDrawDataSolution() {
        // isBlock is true only while the strategy computes the viewport block with 100 px margins
        // on each side, and is cleared afterwards.
        isBlock = true;
        // 预先进行区块分析，再选择ViewPort的界面
        setBlockSizeWithPx(100, 100, 100, 100);

        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
        isBlock = false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (mChart.getChartConfig().mGridConfig.hidden) {
            return;
        }

        NightingaleRoseChartData chartData =  (NightingaleRoseChartData) mChart.getChartData();
        List stackDataList = chartData.getStackDataList();


        // The ratios default to a full disc (0 to 1) when there is no data set; only the first
        // set's ratios are used.
        float innerRatio = 0, outerRatio = 1;
        if (chartData.getYVals() != null && chartData.getYVals().size() > 0) {
            innerRatio = ((PolarYDataSet)chartData.getYVals().get(0)).getInnerRatio();
            outerRatio = ((PolarYDataSet)chartData.getYVals().get(0)).getOuterRatio();
        }


        //画外环
        float ratio = 1f;

        RectF scaleRecf = scaleRectF(mDrawRecf, outerRatio);
        float radiusXscale = radiusX * outerRatio;
        float radiusYscale = radiusY * outerRatio;

        // ratio steps through 1, 0.8, 0.6, 0.4 and 0.2, placing each ring between inner and outer;
        // e.g. inner 0.2 and outer 1 give scales 1, 0.84, 0.68, 0.52 and 0.36, with rings 1 and 3
        // dashed. Sweeping 0 to 360 draws a full circle.
        for (int i=0; i<5; i++) {
            mDecoratorPainter.setStrokeWidth(2);

            if (i%2 > 0) {
                mDecoratorPainter.setPathEffect(dashPathEffect);
            } else {
                mDecoratorPainter.setPathEffect(null);
            }

            canvas.drawArc(scaleRectF(mDrawRecf, innerRatio  + (outerRatio - innerRatio) * ratio), 0, 360, true, mDecoratorPainter);
            ratio -= 0.2f;
        }

        //画分割线
        float centerX = scaleRecf.left + Math.min(radiusXscale, radiusYscale);
        float centerY = scaleRecf.top + Math.min(radiusXscale, radiusYscale);
        // An empty stack list skips the loop, so the integer divisions by length never run.
        int length = stackDataList.size();

        mDecoratorPainter.setPathEffect(dashPathEffect);
        Path allPath = new Path();

        for (int i=0; i < length; i++) {
            Path path = new Path();
            path.moveTo(centerX, centerY);
            // Angles are in degrees with integer division, and sin drives x while cos drives y;
            // with 4 entries the spokes point at 135, 45, -45 and -135, which puts them on the
            // diagonals, half a sector from vertical.
            path.lineTo(
                    (float)(centerX + Math.min(radiusXscale, radiusYscale) * Math.sin((-360 / length / 2 - i * 360 / length + 180) * Math.PI / 180)),
                    (float)(centerY + Math.min(radiusXscale, radiusYscale) * Math.cos((-360 / length / 2 - i * 360 / length + 180) * Math.PI / 180))
            );

            // The spokes are gathered into one path and drawn once with the dash effect, which
            // stays set on the painter afterwards.
            allPath.addPath(path);
        }

        canvas.drawPath(allPath, mDecoratorPainter);
    }

}
