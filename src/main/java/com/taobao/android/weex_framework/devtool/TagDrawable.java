/*
 * Draws a text tag at the bottom of its bounds. The text is laid out to the bounds' width and laid
 * out again whenever the bounds change. It is then drawn shifted down so that a single line sits
 * just above the bottom edge.
 */
package com.taobao.android.weex_framework.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Debug模式下tag渲染显示
 */

public class TagDrawable extends Drawable {

    private TextPaint mTextPaint;
    private StaticLayout mStaticLayout;
    private String text;
    private int mHeight;

    public TagDrawable(String str, int color, int textSize) {
        text = str;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        makeLayout(str);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mHeight = bounds.height();
        makeLayout(text);
    }

    private void makeLayout(String text) {
        // Until bounds are set the width is 0, so the layout built in the constructor is replaced
        // once real bounds arrive.
        mStaticLayout = new StaticLayout(text, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, false);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The offset is the bounds height minus 1.2 times the text size; e.g. height 100 and text
        // size 20 give 100 - 24 = 76 pixels.
        canvas.translate(0, mHeight - mTextPaint.getTextSize() * 1.2f);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
