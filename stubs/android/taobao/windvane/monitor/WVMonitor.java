// Stand-in for the WindVane H5 container SDK's performance monitor (no monitor upload here).
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
