// Stand-in for the WindVane H5 container SDK's URL scheme interception: keeps the processor it is given.
package android.taobao.windvane.webview;

import android.taobao.windvane.extra.WVSchemeProcessor;

public class WVSchemeInterceptService {
    private static WVSchemeProcessor processor;

    public static void registerWVURLintercepter(WVSchemeProcessor schemeProcessor) {
        processor = schemeProcessor;
    }
}
