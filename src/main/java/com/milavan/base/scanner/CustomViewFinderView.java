package com.milavan.base.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * The overlay drawn over the scanner's camera preview: the scan frame starts topOffset pixels from
 * the top and is frameHeight pixels high (a height below 0 keeps the default, a third of the
 * view), inset on both sides; outside it the preview is dimmed. setShowFrame(false) hides the
 * frame and the dimming.
 */
public class CustomViewFinderView extends View implements IViewFinder {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Rect frame = new Rect();
    private int topOffset = -1;
    private int frameHeight = -1;
    private boolean showFrame = true;

    public CustomViewFinderView(Context context) {
        super(context);
        maskPaint.setColor(Color.argb(0x60, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewFinderTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public void setViewFinderHeight(int height) {
        this.frameHeight = height;
        invalidate();
    }

    public void setShowFrame(Boolean showFrame) {
        this.showFrame = showFrame == null || showFrame;
        invalidate();
    }

    public Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        int inset = width / 8;
        int h = frameHeight >= 0 ? frameHeight : height / 3;
        int top = topOffset >= 0 ? topOffset : (height - h) / 2;
        frame.set(inset, top, width - inset, Math.min(height, top + h));
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showFrame) {
            return;
        }
        Rect r = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, r.top, maskPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, maskPaint);
        canvas.drawRect(r.right, r.top, width, r.bottom, maskPaint);
        canvas.drawRect(0, r.bottom, width, height, maskPaint);
        canvas.drawRect(r, borderPaint);
    }
}
