/*
 * Custom view that draws a row of dots spaced evenly across its width and brightens the leading
 * ones according to progress. setProgress stores the value and schedules a redraw. onDraw paints
 * every dot with the dim paint, then overdraws the dots whose right edge falls within the progress
 * share of the width with the brighter paint.
 */
package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private int dotCount = 10;
    private int dotRadius = 6;
    private Paint dimPaint;
    private Paint activePaint;
    private int maxProgress = 100;
    private int progress = 0;

    public DotProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Both paints are white and differ only in alpha: 100 for unlit dots and 200 for lit ones.
     */
    private void initPaints() {
        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setARGB(100, 255,255,255);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setARGB(200,255,255,255);
    }

    /**
     * The value is not clamped; postInvalidate allows calls from threads other than the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Each dot gets an equal gap, half before and half after it; for width 300, space = (300 -
        // 120) / 10 = 18, the first centre is 9 + 6 = 15, and later centres follow at 45, 75 and
        // so on in steps of 30.
        int space = (w - 2 * dotCount * dotRadius) / dotCount;
        int startCx = space / 2 + dotRadius;
        int cy = h / 2;
        for (int i = 0; i < dotCount; i++) {
            canvas.drawCircle(startCx, cy, dotRadius, dimPaint);
            startCx += 2 * dotRadius + space;
        }
        startCx = space / 2 + dotRadius;
        for (int i = 0; i < dotCount; i++) {
            // A dot lights once progress reaches its right edge as a rounded share of the width:
            // for the first dot (15 + 6) / 300 * 100 + 0.5 = 7.5, truncated to 7, and for the
            // second 17; thresholds only grow, so the loop stops at the first unlit dot.
            int percent = (int) ((float) (startCx + dotRadius) / w * maxProgress + 0.5f);
            if (progress >= percent) {
                canvas.drawCircle(startCx, cy, dotRadius, activePaint);
                startCx += 2 * dotRadius + space;
            } else {
                break;
            }
        }
    }
}
