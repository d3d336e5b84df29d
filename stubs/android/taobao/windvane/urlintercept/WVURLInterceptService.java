package android.taobao.windvane.urlintercept;

/** Stand-in for WindVane's URL intercept service (the WindVane web engine is a host not in this project): keeps the one registered handler. */
public class WVURLInterceptService {
    private static WVURLIntercepterHandler handler;

    public static void registerWVURLInterceptHandler(WVURLIntercepterHandler interceptHandler) {
        handler = interceptHandler;
    }
}
