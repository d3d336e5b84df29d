/* Stand-in for the UC web core's WebView. The UC core is not here, so it is the system WebView. */
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kind of kernel the web views run on: the system's, as the third-party kernel is not in this build. */
    public static String getCoreType() {
        return "system";
    }
}
