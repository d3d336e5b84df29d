/*
 * A button that paints a filled circle behind its normal content, centred and sized to the smaller
 * side. The colour comes from the cb_color attribute, defaults to opaque black, and can be changed
 * through setColor.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.milavan.sdk.multi.operate.R;

public class CircleButton extends Button {
    private int centerX;
    private int centerY;
    private int outerRadius;
    private Paint circlePaint;
    /**
     * Held separately from the paint so setPressed can restore it.
     */
    private int defaultColor = 0xff000000;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The paint is created in init, which runs after the super constructor, so calls made
        // before then find it null; pressing never changes the circle's colour.
        if (circlePaint != null) {
            circlePaint.setColor(defaultColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text lands on top of the circle.
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200x120 view the centre is (100, 60) and the radius 60.
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
    }

    public void setColor(int color) {
        this.defaultColor = color;
        circlePaint.setColor(defaultColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setClickable(true);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        int color = 0xff000000;
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.CNCircleButton);
            color = mTypedArray.getColor(R.styleable.CNCircleButton_cb_color, 0xff000000);
            // TypedArray must be recycled once the colour is read.
            mTypedArray.recycle();
        }
        setColor(color);
    }
}
