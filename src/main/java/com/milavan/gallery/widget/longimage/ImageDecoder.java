package com.milavan.gallery.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapFactory}
 * decoder to be replaced with a custom class. Classes implementing this interface must be instantiable
 * using a no-arg public constructor.
 *
 */
public interface ImageDecoder {

    /**
     * Decode an image. This is a blocking method so you should use your own background
     * thread, and check the current thread's interrupted status frequently if you want to support cancellation.
     * @param context Application context.
     * @param uri URI of the image.
     * @return Decoded bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
