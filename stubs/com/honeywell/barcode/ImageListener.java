// Stand-in for the barcode decoder SDK's (com.honeywell) listener of a high-resolution capture.
package com.honeywell.barcode;

import android.graphics.Bitmap;

public interface ImageListener {

    void onImageAvailable(Bitmap bitmap);
}
