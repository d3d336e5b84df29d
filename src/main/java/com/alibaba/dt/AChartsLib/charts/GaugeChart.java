/*
 * Draws a dial-style gauge as a custom View: a coloured arc, major and minor tick marks, numeric
 * labels, a pointer, a title and a formatted value, all driven by a GaugeConfig. Geometry (centre,
 * radius, arc bounds, pointer length) is derived from the view size in onSizeChanged or
 * setGaugeConfig, and onDraw paints the layers in a fixed order so the pointer and texts sit on
 * top of the arc and ticks. Colour lookups treat config colorPositions as offsets from min, so the
 * arc segments, tick colours, labels and pointer agree on which colour a value gets. setData
 * clamps the new value and either animates the value property through setValue or sets it
 * directly; each setValue call triggers a redraw.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

public class GaugeChart extends View {

    private static final String TAG = "GaugeView";

    private Paint circlePaint, splitPaint, axisPaint, pointerPaint, labelPaint, titlePaint, valuePaint;
    private float centerX, centerY;

    /**
     * Value the pointer currently points at; written by the animator through setValue, so it can
     * lie between the old and new data value mid-animation.
     */
    private float value;// 显示值
    /**
     * Total sweep of the scale in degrees, endAngle minus startAngle; recomputed whenever the
     * config changes.
     */
    private float swipeAngle; // 刻度占角度范围

    private float radius, pointLength;

    private Path pointerPath;

    private String showValue;

    private ValueFormatter valueFormatter;
    private ValueFormatter labelFormatter;// 标签格式化
    private RectF rectF;

    /**
     * Reused by drawLabel for every label so the draw loop measures text without allocating.
     */
    private Rect textBounds = new Rect();
    private GaugeConfig mGaugeConfig;

    public GaugeChart(Context context) {
        this(context, null);
    }

    public GaugeChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaugeChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        // Default config is in place at construction so the view can draw before setGaugeConfig is
        // ever called.
        mGaugeConfig = new GaugeConfig();
        pointerPath = new Path();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        splitPaint = new Paint();
        splitPaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(Color.BLACK);
        pointerPaint.setStyle(Paint.Style.FILL);

        titlePaint = new Paint();
        titlePaint.setColor(Color.BLACK);
        titlePaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(Color.BLACK);
        valuePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);

        valueFormatter = new ValueFormatter(null, 2);
        labelFormatter = new ValueFormatter(null, 2);

        swipeAngle = mGaugeConfig.endAngle - mGaugeConfig.startAngle;

        value = mGaugeConfig.value.floatValue();
        // showValue is formatted once here and again in setData, not on every frame.
        showValue = valueFormatter.formatter(String.valueOf(value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize, height = heightSize;

        // Without an exact size the view asks for 900 px, capped by the parent's limit under
        // AT_MOST; e.g. AT_MOST 600 gives 600, UNSPECIFIED gives 900.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(900, widthSize);
            } else {
                width = 900;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(900, heightSize);
            } else {
                height = 900;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // getWidth() / 2 is integer division before the percentage offset is applied; width 901
        // with centerOffsetX 10 gives 450 * 1.1 = 495.
        centerX = getWidth() / 2 * (mGaugeConfig.centerOffsetX / 100f + 1f);
        centerY = getHeight() / 2 * (mGaugeConfig.centerOffsetY / 100f + 1f);
        // Radius is half the shorter side scaled by radiusFactor, so the circle fits whichever
        // dimension is smaller.
        radius = (float) (Math.min(getWidth() / 2, getHeight() / 2) * mGaugeConfig.radiusFactor);

        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Pointer tip reaches 70% of the radius, e.g. 210 px for a 300 px radius.
        pointLength = (float) (radius * 0.7);// 指针长度

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layer order matters: later calls paint over earlier ones, so the pointer covers ticks
        // and labels.
        drawCicle(canvas);
        drawSplite(canvas);
        drawAxis(canvas);
        drawLabel(canvas);
        drawPointer(canvas);//绘制指针

        // 绘制标题
        titlePaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.titleFontSize));
        canvas.drawText(mGaugeConfig.title, centerX + radius * mGaugeConfig.titleOffsetX - titlePaint.measureText(mGaugeConfig.title) / 2, centerY + radius * mGaugeConfig.titleOffsetY, titlePaint);

        // 绘制值
        valuePaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.valueFontSize));
        // Value text is centred horizontally and placed radius/1.7 below the centre, e.g. about
        // 176 px for a 300 px radius.
        canvas.drawText(showValue, centerX - valuePaint.measureText(showValue) / 2, (float) (centerY + radius / 1.7), valuePaint);

        super.onDraw(canvas);
    }

    // 绘制底部圆弧
    private void drawCicle(Canvas canvas) {
        circlePaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth));
        float startAngle = mGaugeConfig.startAngle;
        float swipeValueAngle = 0f;
        int gradientCount = mGaugeConfig.colorPositions.length;
        int colorCount = mGaugeConfig.colors.length;

        // 如果并没有设置渐变的颜色
        if (gradientCount == 0) {
            circlePaint.setColor(GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, startAngle, swipeAngle, false, circlePaint);
            return;
        }

        double total = mGaugeConfig.max - mGaugeConfig.min;

        // 有渐变的颜色的话，动态设置每一条弧线的颜色
        swipeValueAngle = (float) (mGaugeConfig.startAngle * (mGaugeConfig.colorPositions[0] / total));
        int i;
        for (i = 0; i < gradientCount; i++) {
            // 计算新的渐变色圆弧扫过的角度
            swipeValueAngle = (float) (swipeAngle * ((mGaugeConfig.colorPositions[i] - ((i > 0) ? mGaugeConfig.colorPositions[i - 1] : 0)) / total));

            // 计算出新的开的角度
            startAngle = (float) (mGaugeConfig.startAngle + swipeAngle * ((i > 0) ? mGaugeConfig.colorPositions[i - 1] : 0) / total);
            // 设置新的颜色
            circlePaint.setColor(i < colorCount ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, startAngle, swipeValueAngle, false, circlePaint);
        }

        // Whatever remains after the last position up to endAngle is drawn with
        // colors[gradientCount] if present, otherwise the default; in the example above that is
        // 324° sweeping 81°.
        float endAngle = startAngle + swipeValueAngle;
        if (endAngle != mGaugeConfig.endAngle) {
            circlePaint.setColor(i < colorCount ? mGaugeConfig.colors[i] : GaugeConfig.DEFAULT_CIRCLE_COLOR);
            canvas.drawArc(rectF, endAngle, mGaugeConfig.endAngle - endAngle, false, circlePaint);
        }
    }

    // 绘制大刻度
    private void drawSplite(Canvas canvas) {
        // 大刻度长度
        float splitLength = DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.splitLength);
        // Draws splitNumber + 1 major ticks, so both ends of the scale get a tick.
        drawSegment(canvas, mGaugeConfig.startAngle, swipeAngle, splitLength, mGaugeConfig.splitNumber, true);
    }

    // 绘制小刻度
    private void drawAxis(Canvas canvas) {
        // Each major interval is subdivided separately, and drawSegment includes both end points,
        // so minor ticks also land on every major tick angle and are painted over them.
        float anglePerSplit = swipeAngle / mGaugeConfig.splitNumber;
        for (int i = 0; i < mGaugeConfig.splitNumber; i++) {
            drawSegment(canvas, mGaugeConfig.startAngle + i * anglePerSplit, anglePerSplit, DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.axisLength), mGaugeConfig.axisNumber, false);
        }
    }

    /**
     * 根据刻度数量将圆等分
     *
     * @param angle     起始角度
     * @param sweep     扫过的角度
     * @param length    刻度线长度
     * @param count     刻度数量
     * @param isSplite  是否为大刻度
     */
    private void drawSegment(Canvas canvas, float angle, float sweep, float length, int count, boolean isSplite) {
        // Loop runs count + 1 times, placing ticks at both the first and last angle of the sweep.
        float perAngle = sweep / count;
        // Ticks start at the outer edge of the arc stroke (radius plus half the stroke width in
        // px) and extend inward by length.
        float lineLength = radius + DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth / 2.0f);
        for (int i = 0; i <= count; i++) {
            float startAngle = angle + i * perAngle;
            double cosAngle = Math.toRadians(startAngle);
            float startX = (float) (centerX + lineLength * Math.cos(cosAngle));
            float startY = (float) (centerY + lineLength * Math.sin(cosAngle));
            float stopX = (float) (centerX + (lineLength - length) * Math.cos(Math.toRadians(startAngle)));
            float stopY = (float) (centerY + (lineLength - length) * Math.sin(Math.toRadians(startAngle)));
            if (isSplite) {
                splitPaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), (int) mGaugeConfig.splitWidth));
                // With auto colouring, each tick takes the colour of the arc segment its angle
                // falls in.
                splitPaint.setColor(mGaugeConfig.isSplitColorAuto? selectColorByAngle(startAngle): mGaugeConfig.splitColor);
                canvas.drawLine(startX, startY, stopX, stopY, splitPaint);
            } else {
                axisPaint.setStrokeWidth(DpToPixelUtil.dpToPx(getContext(), (int) mGaugeConfig.axisWidth));
                axisPaint.setColor(mGaugeConfig.isAxisColorAuto? selectColorByAngle(startAngle): mGaugeConfig.axisColor);
                canvas.drawLine(startX, startY, stopX, stopY, axisPaint);
            }
        }
    }

    // 绘制文字标签
    private void drawLabel(Canvas canvas) {
        double total = mGaugeConfig.max - mGaugeConfig.min;// 数据总量
        // Labels sit on major ticks; min 0, max 100 and splitNumber 5 give labels 0, 20, 40, 60,
        // 80, 100.
        double singleValue = total / mGaugeConfig.splitNumber;// 每个刻度代表的数量
        // Labels sit inside the arc: the radius minus the full stroke width and the configured
        // labelOffset, all converted to px.
        float labelLength = radius - DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.circleWidth) - DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.labelOffset);// 标签的距离中心的距离为半径

        labelPaint.setTextSize(DpToPixelUtil.dpToPx(getContext(), mGaugeConfig.labelFontSize));
        for (int i = 0; i <= mGaugeConfig.splitNumber; i++) {

            double curValue = i * singleValue + mGaugeConfig.min;
            String text = labelFormatter.formatter(String.valueOf(curValue));
            labelPaint.getTextBounds(text, 0, text.length(), textBounds);

            double cosAngle = Math.toRadians(mGaugeConfig.startAngle + (swipeAngle/ mGaugeConfig.splitNumber) * i);
            // Offsetting by half the text bounds centres each label on its anchor point both
            // horizontally and vertically.
            float x = (float) (centerX + labelLength * Math.cos(cosAngle)) - (textBounds.width() / 2);
            float y = (float) (centerY + labelLength * Math.sin(cosAngle) + (textBounds.height() / 2));
            labelPaint.setColor(selectColorByValue(curValue));
            canvas.drawText(text, x, y, labelPaint);
        }
    }


    // 绘制指针
    private void drawPointer(Canvas canvas) {
        // Maps value linearly onto the sweep; with startAngle 135, swipeAngle 270, min 0, max 100,
        // value 50 lands at 270°, straight up on the canvas.
        double curValueAngle = mGaugeConfig.startAngle + swipeAngle * ((value - mGaugeConfig.min) / (mGaugeConfig.max - mGaugeConfig.min));
        double curValueArc = Math.toRadians(curValueAngle);

        pointerPath.reset();
        // The outline is a four-point shape: a tail 30 px behind the centre, two side points 20 px
        // out perpendicular to the pointer, and the tip at pointLength.
        pointerPath.moveTo((float) (centerX - 30 * Math.cos(curValueArc)), (float) (centerY - 30 * Math.sin(curValueArc)));
        pointerPath.lineTo((float) (centerX - 20 * Math.sin(curValueArc)), (float) (centerY + 20 * Math.cos(curValueArc)));
        pointerPath.lineTo((float) (centerX + pointLength * Math.cos(curValueArc)), (float) (centerY + pointLength * Math.sin(curValueArc)));
        pointerPath.lineTo((float) (centerX + 20 * Math.sin(curValueArc)), (float) (centerY - 20 * Math.cos(curValueArc)));
        pointerPath.close();

        pointerPaint.setColor(selectColorByValue(value));// 设置指针颜色
        canvas.drawPath(pointerPath, pointerPaint);
    }


    /**
     * 选择指定值的颜色值
     *
     * @param value 数值
     * @return 颜色值
     */
    public int selectColorByValue(Number value) {
        int gradientCount = mGaugeConfig.colorPositions.length;
        int index;
        for (index = 0; index < gradientCount; index++) {
            // Compares the value's offset from min against colorPositions, as the arc treats
            // positions as offsets from min.
            if (value.doubleValue() - mGaugeConfig.min <= mGaugeConfig.colorPositions[index]) {
                return (index < mGaugeConfig.colors.length)? mGaugeConfig.colors[index]:GaugeConfig.DEFAULT_CIRCLE_COLOR;
            }
        }

        // Past the last position the index equals gradientCount, matching the colour drawCicle
        // uses for the remaining arc, or the default if colors has no entry there.
        return (index < mGaugeConfig.colors.length)? mGaugeConfig.colors[index]:GaugeConfig.DEFAULT_CIRCLE_COLOR;
    }


    /**
     * 根据角度选择对应的颜色
     *
     * @param angle 角度
     * @return 颜色值
     */
    public int selectColorByAngle(double angle) {
        int gradientCount = mGaugeConfig.colorPositions.length;

        int i;
        for (i = 0; i < gradientCount; i++) {
            // Converts the angle back to an offset from min so it can be compared with
            // colorPositions the same way selectColorByValue does.
            double angleCurr = ((angle - mGaugeConfig.startAngle) / swipeAngle) * (mGaugeConfig.max - mGaugeConfig.min);
            if (angleCurr <= mGaugeConfig.colorPositions[i]) {
                return (i < mGaugeConfig.colors.length)? mGaugeConfig.colors[i]:GaugeConfig.DEFAULT_CIRCLE_COLOR;
            }
        }

        return (i < mGaugeConfig.colors.length)? mGaugeConfig.colors[i]:GaugeConfig.DEFAULT_CIRCLE_COLOR;
    }


    /**
     * 设置显示值，并且有动画显示指针
     *
     * @param value 新数据
     */
    public void setData(Number value) {
        setData(value, true);
    }

    /**
     * 设置显示值,可指定是否显示动画
     *
     * @param value   新数据
     * @param animate 是否显示动画
     */
    public void setData(Number value, boolean animate) {
        // Colour and text use the unclamped value, so a reading outside [min, max] is still shown
        // as given while the pointer stops at the scale end.
        valuePaint.setColor(selectColorByValue(value));

        showValue = valueFormatter.formatter(String.valueOf(value));

        // Clamping keeps the pointer on the scale; out-of-range values are replaced by min or max.
        value = (value.doubleValue() < mGaugeConfig.min) ? (float)mGaugeConfig.min : value;
        value = (value.doubleValue() > mGaugeConfig.max) ? (float)mGaugeConfig.max : value;

        if (animate) {
            // The animator drives the "value" property by calling setValue(float) over 400 ms
            // starting from the current pointer value, so setValue's name and signature must stay
            // as they are.
            ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(this, "value", this.value, value.floatValue());
            valueAnimator.setDuration(400);
            valueAnimator.start();
        } else {
            setValue(value.floatValue());
        }

    }


    /**
     * Each call repaints, which is what makes the animator's intermediate values visible.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }


    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setLabelFormatter(ValueFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * 设置Gauge Chart 配置
     *
     * @param mGaugeConfig 配置
     */
    public void setGaugeConfig(GaugeConfig mGaugeConfig) {
        this.mGaugeConfig = mGaugeConfig;
        // Geometry is recomputed from the current view size; before layout getWidth() and
        // getHeight() are 0, and onSizeChanged recomputes everything once the real size is known.
        centerX = getWidth() / 2 * (this.mGaugeConfig.centerOffsetX / 100f + 1f);
        centerY = getHeight() / 2 * (this.mGaugeConfig.centerOffsetY / 100f + 1f);
        radius = (float) (Math.min(getWidth() / 2, getHeight() / 2) * this.mGaugeConfig.radiusFactor);

        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        pointLength = (float) (radius * 0.7);// 指针长度

        // No redraw is requested here and value/showValue keep their previous contents, so the new
        // config appears on the next invalidate, e.g. via setData.
        swipeAngle = this.mGaugeConfig.endAngle - this.mGaugeConfig.startAngle;

    }


}
