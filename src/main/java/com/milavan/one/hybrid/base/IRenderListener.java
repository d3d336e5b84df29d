package com.milavan.one.hybrid.base;

import android.view.View;

/**
 * Told by a hybrid controller how rendering its page (Weex or H5) goes.
 */
public interface IRenderListener {
    void onViewCreated(CNHybridController hybridController, View view);

    void onRenderSuccess(CNHybridController hybridController);

    void onRenderException(CNHybridController hybridController, String errcode, String errmsg);

    void onRefreshSuccess(CNHybridController hybridController);
}
