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

    /** Makes a single page view; without the native library there is none (null). */
    public static com.antfin.cube.cubecore.api.CKView createSinglePage(android.content.Context context, String pageName,
            int width, int height, android.os.Bundle params) {
        return null;
    }
}
