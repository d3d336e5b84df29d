package com.alipay.mobile.nebula.view;

/** Stand-in for the H5ToolBarView of the outside H5 container SDK: a page view the app may supply; the app supplies none, so it has no members. */
public interface H5ToolBarView {
}
