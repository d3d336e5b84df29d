package com.alipay.mobile.beehive.imageedit.v2.core.file;

import android.graphics.Bitmap;
import android.os.Bundle;

/** The editor's decode contract: a screen's getBitmap hands its result to a DecodeListener. */
public class MultiMediaBMPDecoder {

    /** Hears the decoded picture; result is false, with no bitmap, when the file could not be read. */
    public interface DecodeListener {
        void onDecode(boolean result, Bitmap decoded, Bundle extras);
    }
}
