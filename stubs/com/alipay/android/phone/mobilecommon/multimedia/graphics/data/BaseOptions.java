package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Stands in for the multimedia image service's display options.
 */
public class BaseOptions {
    /** The gif waits for the caller to start it. */
    public boolean ignoreGifAutoStart;
    /** The first frame shows while the gif loads. */
    public boolean showAnimationThumb;
}
