package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container's font-size bar of an app. */
public interface FontBar {
    void show();
}
