package com.alipay.mobile.beehive.imageedit.v2.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/** Decodes the picture to edit from a file, off the calling thread. */
public class MultiMediaBMPDecoder {

    /** Hears the decoded picture; result is false, with no bitmap, when the file could not be read. */
    public interface DecodeListener {
        void onDecode(boolean result, Bitmap decoded, Bundle extras);
    }

    /** Decodes the file at path on a new thread and tells the listener on that thread. */
    public static void decode(final String path, final DecodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = path == null ? null : BitmapFactory.decodeFile(path);
                listener.onDecode(decoded != null, decoded, null);
            }
        }, "ImageEditDecode").start();
    }
}
