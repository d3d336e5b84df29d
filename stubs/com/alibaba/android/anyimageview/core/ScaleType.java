// Stand-in for the AnyImageView library's scale type of a failure image (no value is read by the app) (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core;

public enum ScaleType {
}
