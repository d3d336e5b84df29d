package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

/** Stand-in for the third-party web kernel's native view embedded in a page. */
public interface IEmbedView {
    View getView();

    Bitmap getSnapShot();
}
