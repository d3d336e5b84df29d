// Stand-in for the AnyImageView library's ExtraRround option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.extra;

public interface ExtraRround {
    Object setRoundedCorners(float radius);

    Object setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft);

    Object setRoundAsCircle(boolean roundAsCircle);
}
