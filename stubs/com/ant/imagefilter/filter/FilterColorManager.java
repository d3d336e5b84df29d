package com.ant.imagefilter.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.multimedia.gles.GlTexture;

/**
 * Stand-in for the image filter library's colour tables: the cool filter's 256x1 curve, made on
 * the current GL context (rgb: the per-channel curve leaning to blue; alpha: the identity level).
 */
public class FilterColorManager {
    public static GlTexture getCurveTexture() {
        Bitmap curve = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 256; i++) {
            int r = i * 9 / 10;
            int b = Math.min(255, i * 11 / 10 + 10);
            curve.setPixel(i, 0, Color.argb(i, r, i, b));
        }
        GlTexture texture = new GlTexture(curve);
        curve.recycle();
        return texture;
    }
}
