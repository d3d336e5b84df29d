package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

/**
 * A thin horizontal bar that fills to a progress of 0..100.
 */
public class CNProgressView extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CNProgressView(Context context) {
        super(context);
    }

    public CNProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(DisplayUtil.getColor(R.color.bg_light_gray));
        canvas.drawRoundRect(rect, r, r, paint);
        rect.right = getWidth() * progress / 100f;
        paint.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
