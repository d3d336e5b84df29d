package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app engine's callback of an engine's set-up (its native parts loaded). */
public interface EngineSetupCallback {
    void setupResult(boolean success, String message);
}
