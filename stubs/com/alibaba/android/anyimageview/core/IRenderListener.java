// Stand-in for the AnyImageView library's render listener (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core;

import android.graphics.Bitmap;
import android.view.View;

public interface IRenderListener {
    void onCompleted(String url, View view, Bitmap bitmap);

    void onFailed(String url, View view, Throwable throwable);
}
