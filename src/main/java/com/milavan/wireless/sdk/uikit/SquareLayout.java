/*
 * Measures as a square: onMeasure fits width to height × mScale or height to width ÷ mScale,
 * whichever keeps the ratio inside both spec sizes. It then passes both to RelativeLayout as
 * EXACTLY, so children are laid out in the square.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    /**
     * Target ratio of width to height. The + 0.5 below rounds the scaled size to the nearest
     * pixel.
     */
    private final double mScale = 1.0;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle, int style) {
        super(context, attrs, defStyle, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: specs of 400 by 300 give 400 > 300, so width becomes 300 and the result is 300
        // by 300. A height spec size of 0 drives the width to 0.
        if (width > (int) (height * mScale + 0.5)) {
            //宽度大于预期：高度为应该填满
            width = (int) (height * mScale + 0.5);
        } else {
            //高度大于预期（或正好符合）：宽度填满
            height = (int) (width / mScale + 0.5);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
