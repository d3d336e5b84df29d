package com.alipay.mobile.nebula.view;

/** Stand-in for the H5PullHeaderView of the outside H5 container SDK: the header shown when a page is pulled down. */
public interface H5PullHeaderView {
}
