// Stand-in for the AnyImageView library's ExtraFit option (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.extra;

public interface ExtraFit {
    Object setFit(boolean fit);
}
