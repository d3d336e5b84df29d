// Stand-in for the WindVane H5 container SDK's registration of its own JS APIs (the H5 engine is a host not here).
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
