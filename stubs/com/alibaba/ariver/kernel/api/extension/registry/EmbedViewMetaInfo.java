package com.alibaba.ariver.kernel.api.extension.registry;

/** Stand-in for the mini-app kernel's registration record of an embed view: bundle and view class. */
public class EmbedViewMetaInfo {
    public final String bundleName;
    public final String viewClass;

    public EmbedViewMetaInfo(String bundleName, String viewClass) {
        this.bundleName = bundleName;
        this.viewClass = viewClass;
    }
}
