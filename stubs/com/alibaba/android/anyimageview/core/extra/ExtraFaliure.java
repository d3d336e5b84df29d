// Stand-in for the AnyImageView library's ExtraFaliure option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

import com.alibaba.android.anyimageview.core.ScaleType;

public interface ExtraFaliure {
    Object setFailureImage(Drawable failureImage);

    Object setFailureImage(Drawable failureImage, ScaleType scaleType);

    Object setFailureImage(int resourceId);
}
