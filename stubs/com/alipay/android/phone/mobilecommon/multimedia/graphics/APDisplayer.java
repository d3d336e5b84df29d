package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stands in for the multimedia image service's display hook: it gets the loaded drawable instead of the service setting it. */
public interface APDisplayer {
    void display(View view, Drawable drawable, String uri);
}
