package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a thin frame drawn around it in its own colour, used for order tags.
 */
public class FrameTextView extends TextView {
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameTextView(Context context) {
        this(context, null);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2);
        mFramePaint.setColor(Color.GRAY);
    }

    public void setFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mFramePaint);
    }
}
