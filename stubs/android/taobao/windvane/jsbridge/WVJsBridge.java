// Stand-in for the WindVane H5 container SDK's JS bridge (the H5 engine is a host not in this project).
package android.taobao.windvane.jsbridge;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private boolean inited;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        inited = true;
    }
}
