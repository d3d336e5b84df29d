// Stand-in for SmartRefreshLayout's RefreshKernel (library not served): the layout handed to a header on set-up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
