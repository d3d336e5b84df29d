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
    /** The view the image goes into, with defaultDrawable until it has loaded. */
    public android.widget.ImageView imageView;
    public android.graphics.drawable.Drawable defaultDrawable;
    public BaseOptions baseOptions;
    public com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback callback;
}
