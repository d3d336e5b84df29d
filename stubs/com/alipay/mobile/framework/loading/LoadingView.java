package com.alipay.mobile.framework.loading;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Stand-in for the mPaaS framework's loading page view, made by a factory the host sets. */
public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
    }

    public interface Factory {
        LoadingView createLoadingView(String bundleName, String className, Bundle intentExtras);
    }
}
