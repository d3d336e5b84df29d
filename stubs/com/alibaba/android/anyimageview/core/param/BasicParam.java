// Stand-in for the AnyImageView library's BasicParam: the basic render options (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.param;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface BasicParam {
    Object setImageURI(Uri uri);

    Object setBackgroundImage(Drawable drawable);

    Object setBorder(int color, float width);

    Object setFadeDuration(int durationMs);

    Object setScaleType(int scaleType);
}
