package com.alipay.mobile.nebulax.integration.base.points;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the container integration's extension point that may restart a running app's activity itself; true when it did. */
public interface ActivityRestartPoint extends Extension {
    boolean doRestart(App app, Bundle restartParams);
}
