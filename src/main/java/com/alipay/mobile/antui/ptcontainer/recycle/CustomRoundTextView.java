/*
 * Draws a pill-shaped fill behind the text view's own content. Both setters only store a color
 * that onDraw paints as a rounded rectangle, and the text is then drawn over it by the superclass.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUTextView;

public class CustomRoundTextView extends AUTextView {
    public CustomRoundTextView(Context context) {
        super(context);
    }

    public CustomRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These objects are reused on every onDraw to avoid allocating per frame. The rect's left and
     * top stay at 0, and only right and bottom are updated.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    private int mBackgroundColor;

    public void setWrapBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The color is kept for onDraw and not passed to the superclass, so the view's real
        // background is never changed through this method. The default of 0 paints a fully
        // transparent fill.
        mBackgroundColor = backgroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        rect.right = width;
        rect.bottom = height;

        paint.setColor(mBackgroundColor);
        // The corner radius uses integer division, so a height of 41 gives a radius of 20. This
        // makes the short sides fully round. The fill is painted before super.onDraw so that the
        // text ends up on top.
        canvas.drawRoundRect(rect, height/2, height/2, paint);

        super.onDraw(canvas);
    }
}
