// Stand-in for the WindVane H5 container SDK's web core settings: keeps the core event callback.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCoreSettings {
    private static final WVCoreSettings INSTANCE = new WVCoreSettings();
    private CoreEventCallback coreEventCallback;

    public static WVCoreSettings getInstance() {
        return INSTANCE;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        coreEventCallback = callback;
    }
}
