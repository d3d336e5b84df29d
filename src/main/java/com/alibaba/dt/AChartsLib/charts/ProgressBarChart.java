/*
 * A standalone rounded progress bar view, horizontal or vertical. It fills a stadium-shaped track
 * in proportion to a clamped percent. Each onDraw derives a corner radius and content size from
 * the padded view size, then paints in order: optional stroke ring, optional background, the fill
 * (solid or gradient), and an optional centred percentage label. All styling comes from an
 * immutable Config built by its Builder. setConfig and setPercent trigger a redraw.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarChart extends View {
    /**
     * Content width and height excluding padding, refreshed at the start of every onDraw. The
     * helper draw methods read these instead of measuring again.
     */
    private int mWidth;
    private int mHeight;
    private Paint fillPaint;
    private Paint backgroundPaint;
    /**
     * Shared rectangle that each draw step overwrites with its own bounds before use.
     */
    private final RectF rectF = new RectF();
    private String mCurrentDrawText;

    /**
     * Always kept in 0..1 by setPercent.
     */
    private float percent;//百分比

    private Config mConfig;

    private Paint mTextPaint;

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config config) {
        this.mConfig = config;
        invalidate();
    }

    public ProgressBarChart(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * With a null context no paints or config are created. onDraw's context check then returns
     * early before touching them.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        //获取配置信息
        this.mConfig = new Config.Builder().build();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 设置当前的百分比
     *
     * @param percent
     */
    public void setPercent(float percent) {
        // Clamps to 0..1, e.g. 1.3 becomes 1 and -0.2 becomes 0. Only a real change triggers a
        // redraw.
        float tempPercent = Math.max(0, Math.min(1, percent));
        if(this.percent != tempPercent){
            this.percent = tempPercent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getContext() == null || mConfig == null){
            return;
        }
        canvas.save();
        // After this translate, all drawing uses coordinates relative to the padded content
        // origin.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Content size excludes padding, and drawing starts at the padded content origin.
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // The radius is half the bar's thickness, so the ends are full semicircles. It uses height
        // when horizontal and width when vertical.
        float radius = contentHeight / 2.0f;
        if(mConfig.isVertical){
            radius = contentWidth / 2.0f;
        }

        // These must be set before the helpers below run, since they size their rectangles from
        // them.
        mWidth = contentWidth;
        mHeight = contentHeight;

        // Full content bounds, used by drawBackground for the stroke ring.
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = contentWidth;
        rectF.bottom = contentHeight;

        fillPaint.setColor(mConfig.fillColor);
        drawBackground(canvas, radius);
        // A gradient is used when either end color is non-zero. It runs diagonally from the
        // top-left to the bottom-right of the content.
        if(mConfig.startColor != 0 || mConfig.endColor != 0){
            LinearGradient linearGradient = new LinearGradient(
                    0, 0,
                    contentWidth, contentHeight,
                    new int[]{mConfig.startColor, mConfig.endColor},
                    null, Shader.TileMode.CLAMP);
            fillPaint.setShader(linearGradient);
        }
        // Order matters: background first, then fill over it, then the text on top.
        drawRoundFillColor(canvas, radius);
        drawText(canvas);
        canvas.restore();
    }

    /**
     * 进度的画笔
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (mConfig.isShowText) {
            int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = contentWidth;
            rectF.bottom = contentHeight;

            mTextPaint.setTextSize(mConfig.textSize);
            mTextPaint.setColor(mConfig.textColor);
            // Two decimals of the percentage, e.g. percent 0.456 gives "45.60%".
            mCurrentDrawText = String.format("%.2f", percent * 100) + "%";
            float textWidth = mTextPaint.measureText(mCurrentDrawText);
            // Vertically centres the text baseline, with ascent negative. Example: mHeight 40,
            // ascent -10, descent 3 gives 20 + 3.5 = 23.5, truncated to 23.
            int textHeight = (int) (mHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f);
            // mWidth / 2 is integer division, e.g. 101 gives 50, before subtracting half the text
            // width.
            float textStartX = mWidth / 2 - textWidth / 2f;
            canvas.drawText(mCurrentDrawText, textStartX, textHeight, mTextPaint);
        }
    }

    /**
     * 绘制帽子端圆形
     *
     * @param canvas
     * @param radius
     */
    private void drawRoundFillColor(Canvas canvas, float radius) {
        if(mConfig.isVertical){
            // Track length available for growth, after removing both strokes and both end caps.
            // Example: height 200, stroke 2, radius 10 gives 176.
            float tempHeight = mHeight - (mConfig.strokeWidth + radius) * 2; // 这里的value表示圆角的半径矩形是全边圆角，为对说就是有效区域的高度
            if (tempHeight < 0) {
                // On a track too short for its caps, 2 * radius is used as the length instead.
                tempHeight = 2 * radius;//只画出半圆
            }

            // The fill grows upward from the bottom. With 176, percent 0.25 gives top 132 + 2 =
            // 134 and bottom 198. Percent 0 leaves a 20-high circle.
            tempHeight = tempHeight * (1 - percent) + mConfig.strokeWidth;
            rectF.set(mConfig.strokeWidth, tempHeight, mWidth - mConfig.strokeWidth,
                    mHeight - mConfig.strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, fillPaint);
        }else {
            // Same idea horizontally: width 300, stroke 2, radius 10 gives 276.
            float tempWidth = mWidth - (mConfig.strokeWidth + radius) * 2; // 这里的value表示圆角的半径矩形是全边圆角，为对说就是有效区域的宽度 = 圆环的总宽度 - 2边的圆角宽度和- 2边的strokeWidth
            if (tempWidth < 0) {
                tempWidth = 2 * radius;//只画出半圆
            }

            // Right edge = length * percent + both caps + stroke. Percent 0.5 gives 138 + 22 =
            // 160. Percent 0 gives a 20-wide circle. Percent 1 gives 298, the inner edge of the
            // stroke.
            tempWidth = tempWidth * percent + 2 * radius + mConfig.strokeWidth;
            rectF.set(mConfig.strokeWidth, mConfig.strokeWidth, tempWidth, mHeight - mConfig.strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, fillPaint);
        }
    }

    /**
     * 绘制背景和圆环
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas, float radius) {
        // The stroke is drawn as a full-size filled rounded rect. An inset background drawn next
        // leaves only a strokeWidth-wide ring visible.
        if (mConfig.strokeWidth > 0) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(mConfig.strokeColor);
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
        }

        if (mConfig.backgroundColor != 0) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(mConfig.backgroundColor);
            // Insets by strokeWidth on every side, matching the bounds the fill uses, so fill and
            // background share the same track.
            rectF.set(mConfig.strokeWidth, mConfig.strokeWidth, mWidth - mConfig.strokeWidth,
                    mHeight - mConfig.strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
        }
    }

    /**
     * Immutable styling for the progress bar, only constructible through Builder. A zero color or
     * stroke width means that part is not drawn.
     */
    public static class Config {

        private int fillColor;
        private int backgroundColor;
        private int strokeColor;
        private int strokeWidth;

        private int startColor;
        private int endColor;

        private int textColor;
        private int textSize;

        private boolean isShowText;
        private boolean isVertical;

        private Config(Builder builder) {
            fillColor = builder.fillColor;
            backgroundColor = builder.backgroundColor;
            textSize = builder.textSize;
            textColor = builder.textColor;
            startColor = builder.startColor;
            endColor = builder.endColor;
            isShowText = builder.isShowText;
            isVertical = builder.isVertical;
            strokeWidth = builder.strokeWidth;
            strokeColor = builder.strokeColor;
        }


        /**
         * Every field defaults to zero or false. Callers set only what they need and then call
         * build.
         */
        public static final class Builder {
            private int fillColor = 0;
            private int backgroundColor = 0;
            private int strokeColor = 0;
            private int strokeWidth = 0;
            private int startColor = 0;
            private int endColor = 0;
            private int textColor = 0;
            private int textSize = 0;
            private boolean isShowText;
            private boolean isVertical = false;

            public Builder() {
            }

            public Builder fillColor(int val) {
                fillColor = val;
                return this;
            }

            public Builder backgroundColor(int val) {
                backgroundColor = val;
                return this;
            }

            public Builder textSize(int val) {
                textSize = val;
                return this;
            }

            public Builder textColor(int val) {
                textColor = val;
                return this;
            }

            public Builder startColor(int val) {
                startColor = val;
                return this;
            }

            public Builder endColor(int val) {
                endColor = val;
                return this;
            }

            public Builder isShowText(boolean val) {
                isShowText = val;
                return this;
            }

            public Builder isVertical(boolean val) {
                isVertical = val;
                return this;
            }

            public Builder strokeWidth(int val) {
                strokeWidth = val;
                return this;
            }

            public Builder strokeColor(int val) {
                strokeColor = val;
                return this;
            }

            /**
             * Copies the current builder values. Later builder changes do not alter an already
             * built Config.
             */
            public Config build() {
                return new Config(this);
            }
        }
    }
}
