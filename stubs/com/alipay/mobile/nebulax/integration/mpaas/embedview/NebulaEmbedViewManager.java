package com.alipay.mobile.nebulax.integration.mpaas.embedview;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

/** Stand-in for the container's manager of the native views embedded in a page; the web kernel that embeds them is a host. */
public class NebulaEmbedViewManager implements IEmbedViewManager {
    private final Page page;

    public NebulaEmbedViewManager(Page page) {
        this.page = page;
    }

    /** No native view is made for the page: the kernel views that would hold them are not in this build. */
    @Override
    public com.alibaba.ariver.engine.api.embedview.IEmbedView createView(String elementId, String type) {
        return null;
    }
}
