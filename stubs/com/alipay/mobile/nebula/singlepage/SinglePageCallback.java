package com.alipay.mobile.nebula.singlepage;

import com.alibaba.ariver.app.api.Page;

/** Stand-in for the H5 container's listener of a single page made outside an app's activity. */
public interface SinglePageCallback {
    void onPageCreate(Page page);
}
