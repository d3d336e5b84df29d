// Stand-in for the AnyImageView library's ExtraGif option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.extra;

public interface ExtraGif {
    Object setAutoPlay(boolean autoPlay);
}
