package com.alipay.mobile.nebulacore.ui;

import com.alipay.mobile.nebulacore.view.H5NavigationBar;

/** Stand-in for the H5 container's holder of a page's views; only the members its callers use. */
public class H5ViewHolder {
    private H5NavigationBar h5NavBar;

    public H5NavigationBar getH5NavBar() {
        return h5NavBar;
    }
}
