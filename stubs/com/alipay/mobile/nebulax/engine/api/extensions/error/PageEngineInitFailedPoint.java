package com.alipay.mobile.nebulax.engine.api.extensions.error;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a page's render engine could not start. */
public interface PageEngineInitFailedPoint extends Extension {
    void onEngineInitFailed(String pageUrl, EngineError error, App app);
}
