package com.milavan.gallery.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapRegionDecoder}
 * decoder to be replaced with a custom class. Classes implementing this interface should be
 * thread safe and the init and recycle methods in particular should not return until init or
 * recycling is complete. Because of the need to decode on a background thread, implementing
 * classes must be instantiable using a no-arg public constructor. 
 *
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder. This method will be called on a background thread so can be used to perform initialisation
     * that takes a long time.
     * @param context Application context.
     * @param uri URI of the image.
     * @return Dimensions of the image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image. This method will be called on multiple background threads so must be thread safe.
     * @param sRect Region to decode.
     * @param sampleSize Downsampling to apply.
     * @return Decoded bitmap region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Check readiness of the decoder. This method may be called on different threads from the init
     * and decode methods so should be thread safe and not return true until init has completed, 
     * for example after a wait on a condition or lock contained within the implementation.
     * @return true if ready to use.
     */
    boolean isReady();

    /**
     * Clean up resources after use. This method may be called on a background thread, however after recycle is called, the instance
     * will not be used again and can recycle synchronously on the calling thread for simplicity if desired. 
     * Other methods may block until recycling is complete so should return quickly.
     */
    void recycle();
}
