package com.antfin.cube.cubecore.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

/** Stand-in for the native cube render engine's tools: a picture of a view, drawn from the view. */
public class CKTools {
    /** A picture of the view (its visible part; the native engine would draw the whole document for "capture_type_document"). */
    public static CaptureResult capture(CKView view, String captureType, Bundle options) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new CaptureResult(bitmap);
    }

    public static class CaptureResult {
        private final Bitmap bitmap;

        CaptureResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
