package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image cropper library's crop view (not served): shows the bitmap, keeps the
 * crop rectangle in bitmap pixels, rotates, and cuts the rectangle out.
 */
public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private Rect mCropRect;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropRect(Rect rect) {
        mCropRect = rect == null ? null : new Rect(rect);
    }

    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /** The crop rectangle cut from the bitmap (clipped to it), or the whole bitmap without one. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mCropRect == null) {
            return mBitmap;
        }
        Rect r = new Rect(mCropRect);
        if (!r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            return mBitmap;
        }
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }
}
