package com.alipay.mobile.nebulax.engine.cube.setup;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.antcube.AntCube;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

/**
 * Set-up state of the native cube render engine. The engine is set up once its native library
 * has loaded; that library is not part of this build, so cube pages fall back to the web view.
 */
public class CubeSetup {
    private static volatile boolean setuped;

    public static boolean isSetuped() {
        return setuped;
    }

    /**
     * Loads the engine with the web kernel's library and the framework script; the listener hears
     * the result, and only a load that succeeds marks the engine set up.
     */
    public static void setup(String ucPath, String frameworkScript, final ICubeKitSDK.CubeKitLoadListener listener) {
        AntCube.setup(ucPath, frameworkScript, new ICubeKitSDK.CubeKitLoadListener() {
            @Override
            public void onCubeLoaded() {
                setuped = true;
                listener.onCubeLoaded();
            }

            @Override
            public void onCubeLoadError(CKException exception) {
                listener.onCubeLoadError(exception);
            }
        });
    }

    /** Warms the engine up before an app's engine sets it up. */
    public static void preLoad(Node node) {
        cubePreInit();
    }

    /** Warms the engine up before a hybrid app needs it; there is no engine to warm here. */
    public static void cubePreInit() {
    }
}
