/*
 * Draws a fan of curved lines from one vertical midpoint on one side of the view to evenly spaced
 * points on the other side. Each line's stroke width is proportional to its data value. setData
 * supplies fractional values and the line count. setOption chooses direction, color and maximum
 * width. onDraw rebuilds each curve in a reused Path.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.AChartsLib.options.SourceGoalChartOption;

import java.util.ArrayList;
import java.util.List;

public class SourceGoalChart extends View {

    private Paint mLinePaint;
    private float startX;
    private float startY;
    private float endX;
    private Path path;
    /**
     * When false (the default), curves start at the right edge and end at the left.
     */
    public boolean isLeftToRight = false;
    /**
     * Applied to the paint in init, and again when setOption supplies a color.
     */
    public String lineColor = "#fef3e9";
    /**
     * Stroke width for a value of 1.0. Each line's width is this times its data value.
     */
    public float maxWidth = 20f;

    /**
     * Number of lines to draw, taken from the data size. Zero skips drawing.
     */
    private int lineSize;
    private List<Number> mData = new ArrayList<>();

    public SourceGoalChart(Context context) {
        this(context, null);
    }

    public SourceGoalChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SourceGoalChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor(lineColor));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        startX = isLeftToRight ? 0 : getWidth();
        endX = isLeftToRight ? getWidth() : 0;
        // startY is only computed here, so every curve starts from the vertical centre of the
        // current size.
        startY = getHeight() / 2;

        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
        super.onDraw(canvas);
    }

    private void drawLine(Canvas canvas) {
        if(lineSize == 0){
            return;
        }

        // X ends are recomputed each draw, so a direction change from setOption takes effect
        // without a size change.
        startX = isLeftToRight ? 0 : getWidth();
        endX = isLeftToRight ? getWidth() : 0;

        float endY;
        // getHeight() / lineSize is integer division. Height 100 with 3 lines gives a spacing of
        // 33, and end Ys of 16.5, 49.5 and 82.5.
        double eachLineHeight = getHeight() / lineSize;

        for (int i = 0; i< lineSize;i++){
            endY = (float) ((i + 0.5) * eachLineHeight);
            path.moveTo(startX, startY);
            // The control point's Y simplifies to endY, at the horizontal midpoint. Each curve
            // therefore arrives level at its end point.
            path.quadTo((startX + endX)/2, (float) (0.5 * (startY + endY) + (1 - 0.5) * (endY - startY)),endX, endY);
            // Example: value 0.44 with maxWidth 20 gives an 8.8 px stroke.
            mLinePaint.setStrokeWidth((float) (maxWidth * mData.get(i).doubleValue()));
            canvas.drawPath(path, mLinePaint);
            // Resetting after each draw keeps one line's segments from being redrawn with the next
            // line's width.
            path.reset();
        }
    }

    /**
     * 设置数据，数据只支持百分比的小数，如0.44
     *
     * @param data
     */
    public void setData(List<Number> data) {
        // Null, empty or null-first lists are ignored and the previous data stays. Otherwise the
        // list itself is kept, not a copy.
        if(data == null || data.size() == 0 || data.get(0) == null){
            return ;
        }
        mData = data;
        lineSize = data.size();
        invalidate();
    }


    public void setOption(SourceGoalChartOption option) {
        // Any position other than "left", including null, gives right-to-left drawing.
        this.isLeftToRight = "left".equals(option.position);

        if(option.lineColor != null && !"".equals(option.lineColor)){
            this.lineColor = option.lineColor;
            mLinePaint.setColor(Color.parseColor(lineColor));
        }
        // A null or zero maxWidth leaves the current width unchanged.
        if(option.maxWidth != null && option.maxWidth.floatValue()!=0){
            this.maxWidth = option.maxWidth;
        }
    }
}
