// Stand-in for the AnyImageView library's ExtraPlaceHolder option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

public interface ExtraPlaceHolder {
    Object setPlaceholderImage(Drawable placeholderImage);

    Object setPlaceholderImage(Drawable placeholderImage, int scaleType);

    Object setPlaceholderImage(int resourceId);
}
