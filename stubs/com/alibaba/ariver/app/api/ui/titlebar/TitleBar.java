package com.alibaba.ariver.app.api.ui.titlebar;

/** Stand-in for the mini-app container's type of a page's title bar. */
public interface TitleBar {
    /** Shows the line under the bar (the page container's divider). */
    void setDivider(android.view.View divider);
}
