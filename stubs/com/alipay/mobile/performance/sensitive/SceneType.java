package com.alipay.mobile.performance.sensitive;

/** Stand-in for the mPaaS performance scenes during which background threads are held back. */
public enum SceneType {
    NEBULA_STARTUP, NEBULAX_STARTUP
}
