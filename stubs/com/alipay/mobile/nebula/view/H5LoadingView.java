package com.alipay.mobile.nebula.view;

/** Stand-in for the H5 container's loading view of a page. */
public interface H5LoadingView {
}
