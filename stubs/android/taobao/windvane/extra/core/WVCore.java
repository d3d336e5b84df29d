package android.taobao.windvane.extra.core;

/**
 * Stand-in for the web container's kernel holder. The third-party web kernel and its V8 library
 * are not in this build, so there is no library path.
 */
public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    public String getV8SoPath() {
        return null;
    }
}
