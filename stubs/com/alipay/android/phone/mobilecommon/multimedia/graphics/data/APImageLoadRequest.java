package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;

/**
 * Stands in for the multimedia image service's load request: the image path or URL, the size and
 * crop wanted, and who displays the result.
 */
public class APImageLoadRequest {
    public String path;
    public int width;
    public int height;
    public CutScaleType cutScaleType;
    public APDisplayer displayer;
}
