/*
 * Draws a translucent shade over the whole view except for a region of interest, plus a border and
 * corner brackets around that region. setROI takes the region as fractions of the view size, and
 * refreshROI turns them into a pixel Rect using the current width and height. It then replaces the
 * Options, sizes the corner brackets from screen density and schedules a redraw. onLayout repeats
 * the conversion so the region follows size changes. onDraw paints shade, border and corners in
 * that order, and getROI hands out the last pixel Rect.
 */
package com.milavan.station.ocr.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    private static final float DEFAULT_CORNER_SIDE_LEN_DP = 10f;
    private static final float DEFAULT_CORNER_SIDE_SIZE_DP = 2f;

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Four fractions of the view size, read by refreshROI as left, top, width and height.
     */
    private float[] roi;

    public void setROI(float roi[]) {
        // Skips the rebuild when the new array holds the same four values; both arrays need at
        // least four elements. A null argument is stored, but refreshROI then returns at once, so
        // the rectangle built earlier keeps being drawn.
        if(this.roi != null && roi != null && roi[0] == this.roi[0] && roi[1] == this.roi[1] && roi[2] == this.roi[2] && roi[3] == this.roi[3]) {
            return;
        }
        this.roi = roi;
        refreshROI();
    }

    private void refreshROI() {
        if (roi == null) {
            return;
        }
        // Before layout the size is 0, which is why onLayout calls this again. Example: a
        // 1000x2000 view with roi {0.1, 0.2, 0.8, 0.3} gives left 100, top 400-15=385, right
        // 100+800=900, bottom 385+600-15=970.
        int viewWidth  = getWidth();
        int viewHeight = getHeight();
        int left   = (int) (viewWidth * roi[0]);
        int top    = (int) (viewHeight * roi[1]) - 15;
        int right  = left + (int) (viewWidth * roi[2]);
        int bottom = top  + (int) (viewHeight * roi[3]) - 15;

        // A fresh Options resets colors, stroke width and the corner flag to their defaults each
        // time; only rect comes from the roi.
        mOptions = new Options();
        mOptions.rect = new Rect(left, top, right, bottom);
        calcCornerSide();

        // postInvalidate rather than invalidate, so a call from off the UI thread still schedules
        // a redraw.
        postInvalidate();
    }

    /**
     * Pixel rectangle from the last refresh, or null until a non-null roi has been converted.
     */
    public Rect getROI() {
        return mOptions == null ? null : mOptions.rect;
    }

    private int cornerSideLen;
    private int cornerSideSize;
    private void calcCornerSide() {
        // Adds 0.5 dp before scaling and truncates; at density 3.0 each corner arm is (10.5*3)=31
        // px long and (2.5*3)=7 px thick.
        cornerSideLen  = (int) ((DEFAULT_CORNER_SIDE_LEN_DP +  0.5F ) * getResources().getDisplayMetrics().density);
        cornerSideSize = (int) ((DEFAULT_CORNER_SIDE_SIZE_DP + 0.5F ) * getResources().getDisplayMetrics().density);
    }

    private Options mOptions;

    private Paint mPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        // The Paint is created on the first draw and reused; each draw step sets its own color
        // before painting.
        initPaint();
        drawMask(canvas);
        super.onDraw(canvas);
    }

    private void initPaint() {
        if (null == mPaint) {
            mPaint = new Paint();
        }
    }

    private void drawMask(Canvas canvas) {
        if (null == mOptions) {
            return;
        }
        // drawOutsideMask strokes the border lines and drawStrokeRect fills the shade around the
        // region; corners are drawn last so they sit on top.
        drawOutsideMask(canvas);
        drawStrokeRect(canvas);
        drawRectCorner(canvas);
    }

    private void drawRectCorner(Canvas canvas) {
        // Corners are drawn only when showCorner is set and the arm length is positive.
        if (!mOptions.showCorner || cornerSideLen <= 0) {
            return;
        }
        // Each corner is an L of two filled bars inside the rectangle: one cornerSideSize wide and
        // cornerSideLen tall, the other cornerSideLen wide and cornerSideSize tall.
        Rect rect = mOptions.rect;
        mPaint.setColor(Color.WHITE);
        //左上角
        canvas.drawRect(rect.left, rect.top, rect.left + cornerSideSize, rect.top + cornerSideLen, mPaint);
        canvas.drawRect(rect.left, rect.top, rect.left + cornerSideLen, rect.top + cornerSideSize, mPaint);
        //左下角
        canvas.drawRect(rect.left, rect.bottom - cornerSideLen, rect.left + cornerSideSize, rect.bottom, mPaint);
        canvas.drawRect(rect.left, rect.bottom - cornerSideSize, rect.left + cornerSideLen, rect.bottom, mPaint);
        //右上角
        canvas.drawRect(rect.right - cornerSideSize, rect.top, rect.right, rect.top + cornerSideLen, mPaint);
        canvas.drawRect(rect.right - cornerSideLen, rect.top, rect.right, rect.top + cornerSideSize, mPaint);
        //右下角
        canvas.drawRect(rect.right - cornerSideSize, rect.bottom - cornerSideLen, rect.right, rect.bottom, mPaint);
        canvas.drawRect(rect.right - cornerSideLen, rect.bottom - cornerSideSize, rect.right, rect.bottom, mPaint);
    }

    private void drawStrokeRect(Canvas canvas) {
        Rect rect = mOptions.rect;
        // The left and right strips span the full height, while the top and bottom strips only
        // span rect.left to rect.right, so no pixel is painted twice and darkened by the
        // translucent color.
        mPaint.setColor(mOptions.maskColor);
        //左边
        canvas.drawRect(0, 0, rect.left, getHeight(), mPaint);
        //上边
        canvas.drawRect(rect.left, 0, rect.right, rect.top, mPaint);
        //右边
        canvas.drawRect(rect.right, 0, getWidth(), getHeight(), mPaint);
        //下边
        canvas.drawRect(rect.left, rect.bottom, rect.right, getHeight(), mPaint);
    }

    private void drawOutsideMask(Canvas canvas) {
        Rect rect = mOptions.rect;
        mPaint.setColor(mOptions.strokeColor);
        // The horizontal lines are inset by half the stroke width so they start where the vertical
        // lines end; with width 4, each is shortened by 2 px at both ends.
        int strokeWidth = mOptions.strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        //left line
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, mPaint);
        //top line
        canvas.drawLine(rect.left + strokeWidth / 2, rect.top, rect.right - strokeWidth / 2, rect.top, mPaint);
        //right line
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, mPaint);
        //bottom line
        canvas.drawLine(rect.left + strokeWidth / 2, rect.bottom, rect.right - strokeWidth / 2, rect.bottom, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes the pixel rectangle on every layout, so after a size change the region keeps
        // the same fractions.
        refreshROI();
    }

    public static class Options {
        public Rect rect;
        /**
         * An alpha of 0x88 over black gives a partly see-through shade.
         */
        public int maskColor = 0x88000000;//bg color
        public int strokeColor = Color.WHITE;
        public int strokeWidth = 4;
        public boolean showCorner = true;


        @Override
        public String toString() {
            return "Options{" +
                    "rect=" + rect +
                    ", maskColor=" + maskColor +
                    ", strokeColor=" + strokeColor +
                    ", strokeWidth=" + strokeWidth +
                    ", showCorner=" + showCorner +
                    '}';
        }
    }

}
