// Stand-in for the barcode decoder SDK's (com.honeywell) comparison of camera sizes by area.
package com.honeywell.camera2;

import android.util.Size;

import java.util.Comparator;

public class CompareSizesByArea implements Comparator<Size> {

    @Override
    public int compare(Size a, Size b) {
        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
    }
}
