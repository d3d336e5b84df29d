package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's callback told when a render's page scrolls. */
public interface ScrollChangedCallback {
    void onScroll(int scrollX, int scrollY);
}
