package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;

/** Stand-in for the mini-app engine's native view embedded in a page. */
public interface IEmbedView {
    Bitmap getSnapshot();
}
