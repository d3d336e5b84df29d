// Stand-in for the WindVane H5 container SDK's registration of its built-in JS APIs.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
