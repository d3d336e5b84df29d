package com.alipay.mobile.nebulax.engine.cube.setup;

/**
 * Set-up state of the native cube render engine. The engine's native library is not part of this
 * build, so it is never set up and cube pages fall back to the web view.
 */
public class CubeSetup {
    public static boolean isSetuped() {
        return false;
    }

    /** Warms the engine up before a hybrid app needs it; there is no engine to warm here. */
    public static void cubePreInit() {
    }
}
