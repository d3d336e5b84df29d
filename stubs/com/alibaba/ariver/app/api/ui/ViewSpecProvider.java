package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container's source of page measure specs and bar heights. */
public interface ViewSpecProvider {
    int getWidthSpec();

    int getHeightSpec();

    int getTitleBarRawHeight();
}
