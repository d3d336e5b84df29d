package com.alipay.mobile.nebulax.integration.base.legacy;

import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;

/** Stand-in for the container integration's legacy web view of a page: the render's web view once the page's render is bound. */
public class H5WebViewAdapter {
    private BaseNebulaRender render;

    public void bindTarget(BaseNebulaRender render) {
        this.render = render;
    }

    public BaseNebulaRender getRender() {
        return render;
    }
}
