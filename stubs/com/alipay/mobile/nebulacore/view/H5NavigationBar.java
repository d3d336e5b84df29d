package com.alipay.mobile.nebulacore.view;

/** Stand-in for the H5 container's navigation bar (its page engine is a host not in this project); only the type its callers name. */
public class H5NavigationBar {
}
