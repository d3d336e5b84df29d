// Stand-in for the WindVane H5 container SDK's web core events: core switched, core ready.
package android.taobao.windvane.webview;

public class CoreEventCallback {
    public void onCoreSwitch() {
    }

    public void onUCCorePrepared() {
    }
}
