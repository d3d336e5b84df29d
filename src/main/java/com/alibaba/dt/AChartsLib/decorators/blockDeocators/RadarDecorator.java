/*
 * Draws each radar Y data set as a closed outline on spokes laid out from the inherited drawing
 * rectangle and radii, and is the base that RadarAxisDecorator extends. For each data set, vertex
 * i sits on spoke i at a distance proportional to (value - minY) over that category's maximum. The
 * path is stroked in the data set's color and line width. An optional reveal wedge is drawn last,
 * and the paint is then returned to its init state.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

/**
 * Description : 雷达图装饰器
 * 后续的所有雷达图修饰器以这个类为基类来进行继承
 */

public class RadarDecorator extends NightingaleRoseDecorator{

    public RadarDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = false;

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawData(Canvas canvas) {

        RadarChartData data = (RadarChartData)mChart.getChartData();
        List<RadarYDataSet> dataSets = data.getYVals();
        // Per-category maximum, indexed by entry position, so it needs an element for every entry
        // of every data set.
        List<Double> maxVals = data.getXMaxVal();
        data.getMaxY();
        double ymin = data.getMinY();

        float outerRatio = 1;
        if(data.getYVals() != null && data.getYVals().size() > 0){
            ((RadarYDataSet) data.getYVals().get(0)).getInnerRatio();
            outerRatio = ((RadarYDataSet) data.getYVals().get(0)).getOuterRatio();
        }

        RectF oRecf = scaleRectF(mDrawRecf,outerRatio);
        float r = Math.min(radiusX * outerRatio,radiusY * outerRatio);
        float cx = oRecf.left + r;
        float cy = oRecf.top + r;

        int xCount = ((RadarXDataSet) data.getXVals().get(0)).getXVals().size();
        for(RadarYDataSet dataSet : dataSets){
            Path path = new Path();
            boolean started = false;
            for(int i = 0; i < dataSet.getYVals().size(); i++){
                ChartEntry entry = (ChartEntry) dataSet.getYVals().get(i);
                // Null entries are skipped without a moveTo. The first non-null entry starts the
                // path with a moveTo.
                if(entry.getValue() == null){
                    continue;
                }
                // Distance along the spoke is r / max * (value - ymin). With r 200, max 50, ymin 0
                // and value 30, the vertex is 120 px from the center, at the same angle as the
                // grid spoke.
                float x = (float) (cx + ((Math.min(radiusX * outerRatio,radiusY * outerRatio) / maxVals.get(i)) * ((Double) entry.getValue() - ymin)) * Math.sin((i * 360 / xCount + 180) * Math.PI / 180));
                float y = (float) (cy + ((Math.min(radiusX * outerRatio,radiusY * outerRatio) / maxVals.get(i)) * ((Double) entry.getValue() - ymin)) * Math.cos((i * 360 / xCount + 180) * Math.PI / 180));
                if(!started){
                    path.moveTo(x,y);
                    started = true;
                }
                else {
                    path.lineTo(x,y);
                }
            }

            // close joins the last vertex back to the first, and skipped entries are bridged by
            // straight lines.
            path.close();

            mDecoratorPainter.setColor(dataSet.getDataSetColor());
            mDecoratorPainter.setStrokeWidth(dataSet.getLineWidth());
            canvas.drawPath(path,mDecoratorPainter);
        }


        if(mChart.getChartConfig().isAnimationOn){
            // Same reveal sweep as the grid, but over mDrawRecf: -360 degrees at factor 0, down to
            // 0 at factor 1.
            float factor = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360;

            mDecoratorPainter.setColor(0xff454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mDrawRecf, 270, factor, true, mDecoratorPainter);
            mDecoratorPainter.reset();
        }
        // reset wiped the paint, so anti-aliasing and stroke style are restored for the next
        // frame.
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
    }

}
