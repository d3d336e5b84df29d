package com.alibaba.ariver.app.api.point.app;

import android.content.res.Configuration;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app kernel's extension point told when the app's configuration (orientation, size) changes. */
public interface AppOnConfigurationChangedPoint extends Extension {
    void onConfigurationChanged(Configuration newConfig);
}
