// Stand-in for the AnyImageView library's ParamObject: one option, its value and whether it was set (the image view that loads through Picasso is in the
// app's tree; this is the library's core API it builds on).
package com.alibaba.android.anyimageview.core.param;

public class ParamObject {
    public Object value;
    public boolean isActive;
}
