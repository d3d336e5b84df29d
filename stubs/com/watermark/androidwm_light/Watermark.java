package com.watermark.androidwm_light;

import android.graphics.Bitmap;

/** Stand-in for the light watermark library's result: the picture with its marks drawn on. */
public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap outputImage) {
        this.outputImage = outputImage;
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
