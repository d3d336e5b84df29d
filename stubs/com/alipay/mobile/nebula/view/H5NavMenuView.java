package com.alipay.mobile.nebula.view;

/** Stand-in for the H5NavMenuView of the outside H5 container SDK: the menu a page's title bar opens. */
public interface H5NavMenuView {
}
