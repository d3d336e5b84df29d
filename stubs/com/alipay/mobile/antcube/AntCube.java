package com.alipay.mobile.antcube;

/**
 * Stand-in for the native cube render engine's entry (a native library not in this build). An app's
 * engine instance is known by its app id as is.
 */
public class AntCube {
    public static String wrapAppId(String appId) {
        return appId;
    }

    /** Makes the engine's app; without the native library there is none (null). */
    public static com.antfin.cube.cubecore.api.CKApp createApp(String appType, android.os.Bundle params) {
        return null;
    }

    /** Makes a single page view; without the native library it draws nothing and its loads fail (see CKSingleView). */
    public static com.antfin.cube.cubecore.api.CKView createSinglePage(android.content.Context context, String pageName,
            int width, int height, android.os.Bundle params) {
        return new com.antfin.cube.cubecore.api.CKSingleView(context);
    }

    /** The native engine's version; none is loaded. */
    public static String getVersion() {
        return null;
    }

    /**
     * Loads the native engine with the web kernel's library and the framework script; the native
     * library is not in this build, so the listener hears that the load failed.
     */
    public static void setup(String ucPath, String frameworkScript, com.antfin.cube.platform.api.ICubeKitSDK.CubeKitLoadListener listener) {
        listener.onCubeLoadError(new com.antfin.cube.platform.handler.CKException(
                com.antfin.cube.platform.handler.CKErrorType.COMMON_EXCEPTION, "the native cube engine is not in this build"));
    }
}
