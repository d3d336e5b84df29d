package com.alipay.mobile.nebulax.engine.api;

/** Stand-in for the mini-app container's render engine kinds: web view, native cube render, and the composite of both. */
public enum EngineType {
    WEB,
    CUBE,
    COMP
}
