package com.alipay.android.phone.mobilecommon.multimedia.graphics;

/**
 * Stand-in for the multimedia SDK's take-picture option: what the caller wants back (0 a saved
 * file, 1 the camera's raw bytes, 2 a bitmap in memory).
 */
public class APTakePictureOption {
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
