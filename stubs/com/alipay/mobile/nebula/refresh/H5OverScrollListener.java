package com.alipay.mobile.nebula.refresh;

/** Stand-in for the H5 container's listener told when a page is pulled past its top or bottom. */
public interface H5OverScrollListener {
    void onOverScrolled(int deltaX, int deltaY, int scrollX, int scrollY);
}
