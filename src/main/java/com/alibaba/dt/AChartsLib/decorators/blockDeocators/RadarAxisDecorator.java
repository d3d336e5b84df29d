/*
 * Draws the background grid of a radar chart. The grid is five nested rings, filled alternately
 * grey and white, with one spoke per category from the center and a text label at each spoke tip.
 * preDrawDataSolution reserves a 100 px block on every side before drawing. drawData takes the
 * inner and outer ratios from the first Y data set and the spoke count and labels from the first X
 * data set. Radius, center and angles follow the same formulas as RadarDecorator, so data vertices
 * land on these spokes.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

/**
 * Description : 雷达图表格装饰器
 */

public class RadarAxisDecorator extends RadarDecorator{

    /**
     * Rectangle of the block viewport: the content size less the block insets. It is rebuilt on
     * each drawData call and used only for the reveal sweep.
     */
    private RectF mAnimaionRecf = new RectF();

    /**
     * Selects circles instead of polygons for the rings; it starts false, so polygons are the
     * default.
     */
    private boolean isCircle = false;


    public RadarAxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // The grey color and 2 px stroke set here are overwritten by the per-ring settings in
        // drawData.
        isResponse2Touch = false;

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));

        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    protected void preDrawDataSolution() {
        // isBlock is raised only around calculateTouchViewportBlock, so the strategy sees a block
        // with 100 px margins on all four sides.
        isBlock = true;
        setBlockSizeWithPx(100,100,100,100);
        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
        isBlock = false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        ViewportHandler pieViewHandler = mChart.getViewportHandler();
        mAnimaionRecf.left = pieViewHandler.getBlockStartLeft();
        mAnimaionRecf.top = pieViewHandler.getBlockStartTop();
        mAnimaionRecf.right = mChart.getContentWidth() - pieViewHandler.getBlockStartRight();
        mAnimaionRecf.bottom = mChart.getContentHeight() - pieViewHandler.getBlockStartBottom();

        RadarChartData data = (RadarChartData)mChart.getChartData();
        data.getMaxY();
        data.getMinY();

        // Defaults used when there is no Y data set: rings span from the center (0) to the full
        // radius (1).
        float innerRatio = 0;
        float outerRatio = 1;
        if(data.getYVals() != null && data.getYVals().size() > 0){
            innerRatio = ((RadarYDataSet) data.getYVals().get(0)).getInnerRatio();
            outerRatio = ((RadarYDataSet) data.getYVals().get(0)).getOuterRatio();
        }

        // The smaller scaled radius keeps the grid regular in a non-square area, and the center is
        // the scaled rectangle's left/top offset by that radius.
        RectF oRecf = scaleRectF(mDrawRecf,outerRatio);
        float r = Math.min(radiusX * outerRatio,radiusY * outerRatio);
        float cx = oRecf.left + r;
        float cy = oRecf.top + r;

        int centerlineCount = ((RadarXDataSet) data.getXVals().get(0)).getXVals().size();
        if(isCircle){
            float ratio = 1;
            // Rings are filled largest first, so each smaller one paints over the middle of the
            // last and leaves bands. With innerRatio 0.2 and outerRatio 1, the scale factors are
            // 1.0, 0.84, 0.68, 0.52 and 0.36.
            for(int i = 0;i < 5; i++){
                mDecoratorPainter.setStrokeWidth(2f);
                if(i % 2 != 0){
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                }
                else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }

                canvas.drawArc(scaleRectF(mDrawRecf, innerRatio + (outerRatio - innerRatio) * ratio), 0, 360, false, mDecoratorPainter);
                ratio -= 0.2f;
            }
        }
        else{
            //绘制网格
            float ratio = 1;
            // Same banding with polygons, but the outermost ring is grey and the size is ratio
            // times r alone, so innerRatio plays no part.
            for(int n = 0;n < 5; n++){
                Path p1 = new Path();

                mDecoratorPainter.setStrokeWidth(2f);
                if(n % 2 == 0){
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                }
                else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }

                for(int i = 0; i < centerlineCount; i++){
                    // Angle is i*360/count degrees (integer division) plus 180. Vertex 0 is at
                    // 180°, so sin = 0 and cos = -1 put it straight above the center. With 5
                    // spokes, vertex 1 is at 252°, up and to the left.
                    float x = (float) (cx + Math.min(radiusX * outerRatio,radiusY * outerRatio) * ratio * Math.sin((i * 360 / centerlineCount + 180) * Math.PI / 180));
                    float y = (float) (cy + Math.min(radiusX * outerRatio,radiusY * outerRatio)  * ratio * Math.cos((i * 360 / centerlineCount + 180) * Math.PI / 180));
                    if(i == 0){
                        p1.moveTo(x, y);
                    }
                    else {
                        p1.lineTo(x,y);
                    }
                }
                p1.close();
                canvas.drawPath(p1,mDecoratorPainter);
                ratio -= 0.2f;
            }

        }

        Path p = new Path();

        mDecoratorPainter.setColor(Color.parseColor("#bbbbbb"));
        mDecoratorPainter.setStrokeWidth(5f);
        // Label i comes from the first X data set's original values, so that list needs at least
        // centerlineCount entries.
        List<String> labels = ((RadarXDataSet) data.getXVals().get(0)).getOriginXVals();
        for(int i = 0; i < centerlineCount; i++){
            Path p2 = new Path();
            p2.moveTo(cx,cy);
            float drawx = (float) (cx + Math.min(radiusX * outerRatio,radiusY * outerRatio) * Math.sin((i * 360 / centerlineCount + 180) * Math.PI / 180));
            float drawy = (float) (cy + Math.min(radiusX * outerRatio,radiusY * outerRatio) * Math.cos((i * 360 / centerlineCount + 180) * Math.PI / 180));
            p2.lineTo(drawx,drawy);

            p.addPath(p2);

            drawx = (float) (cx + Math.min(radiusX * outerRatio,radiusY * outerRatio) * Math.sin((i * 360 / centerlineCount + 180) * Math.PI / 180));
            drawy = (float) (cy + Math.min(radiusX * outerRatio,radiusY * outerRatio) * Math.cos((i * 360 / centerlineCount + 180) * Math.PI / 180));
            // Labels use the current #bbbbbb color; drawAxisText switches the style to FILL, which
            // is why STROKE is set again before the spokes are stroked.
            drawAxisText(canvas,drawx,drawy,cx,cy,labels.get(i));
        }

        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        canvas.drawPath(p,mDecoratorPainter);

        // The sweep runs from the top: -360 degrees at factor 0, a full wedge drawn with the
        // inherited xfermode, shrinking to zero at factor 1.
        if(mChart.getChartConfig().isAnimationOn){
            float factor = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360;

            mDecoratorPainter.setColor(0xff454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mAnimaionRecf, 270, factor, true, mDecoratorPainter);
            // reset clears the xfermode and every other paint setting.
            mDecoratorPainter.reset();
        }
    }

    protected void drawAxisText(Canvas canvas,float x,float y,float cx,float cy,String content){
        mDecoratorPainter.setTextSize(35);
        mDecoratorPainter.measureText(content);

        Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
        // FontMetrics top is negative and bottom positive, so this is minus a third of the line
        // height. With top -40 and bottom 10 it is about -16.7.
        float offsetTextHeight = (fontMetrics.top - fontMetrics.bottom) / 3;

        float w = x - cx;
        float h = y - cy;

        // Tips within 30 px of the vertical center line are centered. Tips to the right are
        // left-aligned and tips to the left right-aligned, so text grows away from the chart.
        if(Math.abs(w) < 30){
            mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        }
        else {
            if(w > 0){
                mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
            }
            else {
                mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
            }
        }

        // Tips below the center move down a full line height (50 px in the example above), and the
        // others move up two thirds of it (about 33 px).
        if(h > 0){
            y = y - offsetTextHeight * 3;
        }
        else {
            y = y + offsetTextHeight * 2;
        }

        mDecoratorPainter.setStyle(Paint.Style.FILL);
        canvas.drawText(content, x,y, mDecoratorPainter);
    }

}
