/*
 * Radio button that paints a filled strip along its bottom edge while it is checked. setChecked
 * records the checked state and asks for a redraw. onSizeChanged stores the view height and builds
 * a full-width strip rectangle at the origin. onDraw shifts the canvas down and fills that
 * rectangle. onDraw needs lineRect, which is only created once a size has been set. Until the
 * button is checked, showLine stays false and nothing extra is drawn.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class UnderlineRadioButton extends android.support.v7.widget.AppCompatRadioButton {
    private static final int DEFAULT_LINE_HEIGHT = 8;
    private static final int DEFAULT_LINE_COLOR = 0xfff44336;

    private int lineColor = DEFAULT_LINE_COLOR;
    private Paint linePaint;
    private Rect lineRect;
    private int height;
    private boolean showLine;

    public UnderlineRadioButton(Context context) {
        this(context, null);
    }

    public UnderlineRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public UnderlineRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dpToPx(DEFAULT_LINE_HEIGHT) / 2);
        linePaint.setAntiAlias(false);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // Mirrors the checked state so onDraw knows whether to paint the strip; postInvalidate
        // requests that redraw and can be called off the UI thread.
        showLine = checked;

        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = h;
        // The rectangle sits at the top; onDraw moves it down. For example, h = 100 translates by
        // 92, so the strip covers rows 92 to 100.
        lineRect = new Rect(0, 0, w, DEFAULT_LINE_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showLine) {
            // save and restore keep the translation from leaking into anything drawn on this
            // canvas afterwards.
            canvas.save();
            canvas.translate(0, height - DEFAULT_LINE_HEIGHT);
            canvas.drawRect(lineRect, linePaint);
            canvas.restore();
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
