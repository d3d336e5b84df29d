/*
 * Measures the rectangle a string occupies when drawn with a given Paint. The rectangle is placed
 * horizontally from x according to the alignment, and y is taken as its bottom edge. It is then
 * grown by padding on every side. One method returns float RectF bounds and the other integer Rect
 * bounds rounded up.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextBoundingRectF {

    /**
     * Shorthand for left alignment with no padding, so the rectangle starts exactly at x.
     */
    public static RectF getBoundingRectF(Paint paint, String text, float x, float y) {
        return getBoundingRectF(paint, text, x, y, Paint.Align.LEFT, 0, 0);
    }

    /**
     * 计算绘制文本，占据的rectf。
     */
    public static RectF getBoundingRectF(Paint paint, String text, float x, float y, Paint.Align align, float paddingLeft, float paddingTop) {
        RectF rect = new RectF();
        // A null string is measured as empty, which gives a zero-width rectangle whose height
        // still comes from the font metrics.
        text = text == null ? "" : text;

        float textWidth = paint.measureText(text);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height spans the whole font box from the metrics' top to bottom, not the actual glyphs,
        // so every string drawn with this paint gets the same height.
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        switch (align) {
            case LEFT:
                rect.left = x;
                rect.right = x + textWidth;
                break;
            case CENTER:
                rect.left = x - textWidth / 2.0f;
                rect.right = x + textWidth / 2.0f;
                break;
            case RIGHT:
                rect.left = x - textWidth;
                rect.right = x;
                break;
        }
        // y is treated as the bottom edge, so the box extends textHeight above it.
        rect.top = y - textHeight;
        rect.bottom = y;

        // Padding is applied to both sides of each axis: CENTER with x=100, width 40 and
        // paddingLeft 5 moves left from 80 to 75 and right from 120 to 125.
        rect.left -= paddingLeft;
        rect.right += paddingLeft;
        rect.top -= paddingTop;
        rect.bottom += paddingTop;

        return rect;
    }

    public static Rect getBoundingRect(Paint paint, String text, int x, int y, Paint.Align align, int paddingLeft, int paddingTop) {
        Rect rect = new Rect();

        // Width and height are rounded up with ceil so the integer rectangle is never smaller than
        // the measured text.
        int textWidth = (int) Math.ceil(paint.measureText(text));

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);

        switch (align) {
            case LEFT:
                rect.left = x;
                rect.right = x + textWidth;
                break;
            case CENTER:
                rect.left = x - textWidth / 2; //TODO,这里有奇偶数问题
                rect.right = x + textWidth / 2;
                break;
            case RIGHT:
                rect.left = x - textWidth;
                rect.right = x;
                break;
        }
        rect.top = y - textHeight;
        rect.bottom = y;

        rect.left -= paddingLeft;
        rect.right += paddingLeft;
        rect.top -= paddingTop;
        rect.bottom += paddingTop;


        return rect;
    }
}
