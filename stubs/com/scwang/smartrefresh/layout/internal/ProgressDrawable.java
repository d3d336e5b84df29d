// Stand-in for SmartRefreshLayout's ProgressDrawable (library not served): a spinning ring of
// twelve strokes in one colour, turning while started.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ProgressDrawable extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private int mStep;

    public ProgressDrawable() {
        mPaint.setColor(0xffaaaaaa);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % 12;
            invalidateSelf();
            if (mRunning) {
                scheduleSelf(this, SystemClock.uptimeMillis() + 80);
            }
        }
    };

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        float r = size / 2f;
        mPaint.setStrokeWidth(size / 10f);
        int alpha = mPaint.getAlpha();
        canvas.save();
        canvas.translate(b.centerX(), b.centerY());
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(alpha * (1 + (i + 12 - mStep) % 12) / 12);
            canvas.drawLine(0, -r / 2, 0, -r, mPaint);
            canvas.rotate(30);
        }
        canvas.restore();
        mPaint.setAlpha(alpha);
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(mTick, SystemClock.uptimeMillis() + 80);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mTick);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
