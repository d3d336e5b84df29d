package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.APGifController;

/**
 * Stands in for the multimedia image service's gif load request.
 */
public class APGifLoadRequest extends APImageLoadRequest {
    /** -1 repeats forever. */
    private int loopCount = -1;
    public boolean shareGifMemCache = true;
    public boolean detectedGif;
    public APGifController gifController;

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }
}
