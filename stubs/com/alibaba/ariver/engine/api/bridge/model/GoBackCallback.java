package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's listener of a back press: whether the render handled it. */
public interface GoBackCallback {
    void afterProcess(boolean handled);
}
