package com.alibaba.ariver.app.api.ui.tabbar;

/** Stand-in for the mini-app container's type of an app's tab bar. */
public interface TabBar {
}
