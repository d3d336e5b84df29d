package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's callback of an engine's start for an app. */
public interface EngineInitCallback {
    void initResult(boolean success, String message);
}
