package com.alibaba.ariver.app.api.point.view;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point that shows and hides page toasts. */
public interface ToastPoint extends Extension {
    void showToast(Context context, String message, int duration, String type, int xOffset, int yOffset);

    void hideToast();
}
