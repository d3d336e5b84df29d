package com.alipay.mobile.nebulax.integration.base.legacy;

import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;

/** Stand-in for the container integration's legacy web view client of a page, bound to the page's render. */
public class H5ViewClientAdapter {
    private BaseNebulaRender render;

    public void bindTarget(BaseNebulaRender render) {
        this.render = render;
    }
}
