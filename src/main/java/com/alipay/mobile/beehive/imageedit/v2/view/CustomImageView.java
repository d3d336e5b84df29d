package com.alipay.mobile.beehive.imageedit.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.beehive.imageedit.v2.core.EditMode;
import com.alipay.mobile.beehive.imageedit.v2.core.clip.IClip;

/** The editing canvas: shows the picture, keeps the edit mode and, in clip mode, the clip frame. */
public class CustomImageView extends ImageView {
    private EditMode mMode = EditMode.NONE;
    /** The clip frame in picture coordinates. */
    private final RectF mClipFrame = new RectF();
    private final RectF mDrawFrame = new RectF();
    private final Paint mFramePaint = new Paint();

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public EditMode getMode() {
        return mMode;
    }

    /**
     * Puts the clip frame back on the whole picture, as turned by IClip.Anchor.rotate, narrowed to
     * IClip.Anchor.ratio about its centre.
     */
    public void resetClip() {
        Drawable picture = getDrawable();
        if (picture == null || picture.getIntrinsicWidth() <= 0 || picture.getIntrinsicHeight() <= 0) {
            mClipFrame.setEmpty();
        } else {
            float width = picture.getIntrinsicWidth();
            float height = picture.getIntrinsicHeight();
            boolean turned = IClip.Anchor.rotate % 180 != 0;
            // the ratio is the one seen on screen, so a quarter turn swaps the picture's sides
            float seenWidth = turned ? height : width;
            float seenHeight = turned ? width : height;
            float ratio = IClip.Anchor.ratio.value;
            if (ratio > 0) {
                if (seenHeight / seenWidth > ratio) {
                    seenHeight = seenWidth * ratio;
                } else {
                    seenWidth = seenHeight / ratio;
                }
            }
            float frameWidth = turned ? seenHeight : seenWidth;
            float frameHeight = turned ? seenWidth : seenHeight;
            mClipFrame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                    (width + frameWidth) / 2, (height + frameHeight) / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMode == EditMode.CLIP && !mClipFrame.isEmpty()) {
            getImageMatrix().mapRect(mDrawFrame, mClipFrame);
            mDrawFrame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(mDrawFrame, mFramePaint);
        }
    }
}
