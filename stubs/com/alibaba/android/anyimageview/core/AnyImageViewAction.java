// Stand-in for the AnyImageView library's render action (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core;

public interface AnyImageViewAction {
    void render(Object param);

    void render(Object param, IRenderListener listener);
}
