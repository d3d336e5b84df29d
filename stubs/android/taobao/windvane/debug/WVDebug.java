// Stand-in for the WindVane H5 container SDK's debug plug-in set-up (no debug tools here).
package android.taobao.windvane.debug;

public class WVDebug {
    public static void init() {
    }
}
