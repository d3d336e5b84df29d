package com.alibaba.android.anyimageview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners (one radius per corner) and an optional border, scaled
 * into the bounds by the image view's scale type.
 */
class RoundedDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private final float[] mRadii = new float[8];
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private float mBorderWidth;
    private ColorStateList mBorderColor = ColorStateList.valueOf(0xFF000000);

    RoundedDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /** Wraps a drawable (each layer of a layer drawable) so it draws rounded; others stay as they are. */
    static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0, n = ld.getNumberOfLayers(); i < n; i++) {
                ld.setDrawable(i, fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return drawable;
        }
        return new RoundedDrawable(Utils.drawable2Bitmap(drawable));
    }

    Bitmap getSourceBitmap() {
        return mBitmap;
    }

    RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null && scaleType != mScaleType) {
            mScaleType = scaleType;
            updateShaderMatrix(getBounds());
            invalidateSelf();
        }
        return this;
    }

    RoundedDrawable setBorderWidth(float width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidateSelf();
        return this;
    }

    RoundedDrawable setBorderColor(ColorStateList colors) {
        mBorderColor = colors != null ? colors : ColorStateList.valueOf(0);
        mBorderPaint.setColor(mBorderColor.getColorForState(getState(), mBorderColor.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix(bounds);
    }

    private void updateShaderMatrix(Rect bounds) {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float w = bounds.width();
        float h = bounds.height();
        mShaderMatrix.reset();
        if (bw > 0 && bh > 0 && w > 0 && h > 0) {
            if (mScaleType == ImageView.ScaleType.FIT_XY) {
                mShaderMatrix.setScale(w / bw, h / bh);
            } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                float scale = Math.max(w / bw, h / bh);
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
            } else if (mScaleType == ImageView.ScaleType.CENTER) {
                mShaderMatrix.setTranslate((w - bw) / 2f, (h - bh) / 2f);
            } else {
                float scale = Math.min(w / bw, h / bh);
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
            }
            mShaderMatrix.postTranslate(bounds.left, bounds.top);
        }
        mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        Path path = new Path();
        path.addRoundRect(rect, mRadii, Path.Direction.CW);
        canvas.drawPath(path, mBitmapPaint);
        if (mBorderWidth > 0) {
            RectF borderRect = new RectF(rect);
            borderRect.inset(mBorderWidth / 2f, mBorderWidth / 2f);
            Path border = new Path();
            border.addRoundRect(borderRect, mRadii, Path.Direction.CW);
            canvas.drawPath(border, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mBitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
