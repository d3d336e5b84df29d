package com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stands in for the multimedia image service's animated gif drawable (its gif decoder is a host
 * not in this build): it shows the first frame and keeps the playing state it is told.
 */
public class APMGifDrawable extends BitmapDrawable {
    private boolean running;

    public APMGifDrawable(android.content.res.Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    public void startAnimation() {
        running = true;
        invalidateSelf();
    }

    public void pauseAnimation() {
        running = false;
    }

    public void stopAnimation() {
        running = false;
        invalidateSelf();
    }

    public boolean isRunning() {
        return running;
    }
}
