package com.alipay.mobile.nebula.view;

/** Stand-in for the H5WebContentView of the outside H5 container SDK: the view that holds a page's web content. */
public interface H5WebContentView {
}
