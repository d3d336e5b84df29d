/*
 * Blurs a bitmap by drawing a downscaled copy, blurring it with RenderScript's
 * ScriptIntrinsicBlur, and scaling the result back up to the original size. execute uses the
 * context, radius and sampling given to a constructor, while the static test runs the same steps
 * with explicit arguments. Each call creates and destroys its own RenderScript context, so no
 * state carries over between calls.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurPostprocessor {

    private Context context;

    private int radius;

    /**
     * Sampling divides both dimensions with integer division; e.g. 400x300 with sampling 4 blurs
     * at 100x75. A sampling of zero throws ArithmeticException, and one larger than a dimension
     * yields a zero size, which createBitmap rejects.
     */
    private int sampling = 1;

    public BlurPostprocessor(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    public BlurPostprocessor(Context context, int radius, int sampling) {
        this.context = context;
        this.radius = radius;
        this.sampling = sampling;
    }

    public Bitmap execute(Bitmap original) {
        Bitmap bitmap = original;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // draw a downscaled copy, blur it, then scale back up
        Bitmap overlay = Bitmap.createBitmap(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The float cast keeps the scale from truncating to zero, so drawing the full-size bitmap
        // at the origin fills the smaller overlay.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the image while it is shrunk.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation has the same size and element type as the input, so the blur
        // writes to a separate buffer.
        Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = null;
        // U8_4 matches ARGB_8888's four 8-bit channels per pixel.
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(outAlloc);

        // The blurred pixels are copied back into the overlay so it can be scaled up.
        outAlloc.copyTo(overlay);

        // Filtering is turned on so upscaling the small blurred image does not look blocky.
        Bitmap out = Bitmap.createScaledBitmap(overlay, original.getWidth(), original.getHeight(), true);
        overlay.recycle();
        rs.destroy();

        return out;
    }

    /**
     * Repeats the execute steps with every input passed in, so no instance is needed.
     */
    public static Bitmap test(Context context, int radius, int sampling, Bitmap original) {
        Bitmap bitmap = original;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap overlay = Bitmap.createBitmap(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = null;
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(outAlloc);

        outAlloc.copyTo(overlay);

        Bitmap out = Bitmap.createScaledBitmap(overlay, original.getWidth(), original.getHeight(), true);
        overlay.recycle();
        rs.destroy();

        return out;
    }

}
