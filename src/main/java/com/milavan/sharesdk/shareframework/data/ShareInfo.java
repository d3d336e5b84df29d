package com.milavan.sharesdk.shareframework.data;

import android.graphics.Bitmap;

/**
 * The content of one share: text, link, image (a path or URL, or a bitmap) and mini-program fields.
 */
public class ShareInfo {
    public String mTitle;
    public String mContent;
    public String mUrl;
    public String mImageUrl;
    public Bitmap mImageBitmap;
    public String miniPid;
    public String miniPpath;
    public String miniPimage;
}
