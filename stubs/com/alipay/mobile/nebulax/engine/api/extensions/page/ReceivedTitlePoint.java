package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app engine's extension point told the title a loaded page declares. */
public interface ReceivedTitlePoint extends Extension {
    void onReceivedTitle(String url, String title);
}
