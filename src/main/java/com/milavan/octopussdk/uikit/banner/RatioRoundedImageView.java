/*
 * Rounded image view whose height is forced to its width divided by a fixed ratio of 3.8, so every
 * banner keeps the same shape.
 */
package com.milavan.octopussdk.uikit.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.octopussdk.widget.roundedimageview.RoundedImageView;

public class RatioRoundedImageView extends RoundedImageView {
    private float mRatio = 3.8f;

    public RatioRoundedImageView(Context context) {
        super(context);
    }

    public RatioRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio != 0) {
            // For example, a 760 px width gives an exact height of 200 px; the int cast drops any
            // fraction, and the parent's height spec is ignored.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (originWidth / mRatio),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
