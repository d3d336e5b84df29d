package com.alibaba.ariver.app.api.ui.tabbar;

/** Stand-in for the mini-app container's type of an app's tab bar. */
public interface TabBar {
    /** The pages shown as the bar's tabs. */
    java.util.List<com.alibaba.ariver.app.api.Page> getTabPages();
}
