package com.alipay.mobile.h5container.api;

import android.graphics.Bitmap;

/** Stand-in for the H5ImageListener of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5ImageListener {
    void onImage(Bitmap bitmap);
}
