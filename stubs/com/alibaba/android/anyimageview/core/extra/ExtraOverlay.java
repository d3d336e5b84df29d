// Stand-in for the AnyImageView library's ExtraOverlay option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

public interface ExtraOverlay {
    Object setOverlay(Drawable overlay);

    Object setOverlayColor(int color);
}
