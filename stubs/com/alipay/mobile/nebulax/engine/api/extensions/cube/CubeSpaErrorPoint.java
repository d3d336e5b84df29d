package com.alipay.mobile.nebulax.engine.api.extensions.cube;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a single-page cube app fails to load (so the page can fall back to the web view). */
public interface CubeSpaErrorPoint extends Extension {
    void onSpaError(Page page);
}
