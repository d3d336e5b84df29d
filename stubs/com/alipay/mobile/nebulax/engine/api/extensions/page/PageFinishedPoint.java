package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;

/** Stand-in for the mini-app engine's extension point told when a page has finished loading. */
public interface PageFinishedPoint extends Extension {
    void onPageFinish(PageFinishedContext pageFinishedContext);
}
