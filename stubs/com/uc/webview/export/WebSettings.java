/* Stand-in for the UC web core's WebSettings; the system settings and their LayoutAlgorithm are used. */
package com.uc.webview.export;

public abstract class WebSettings extends android.webkit.WebSettings {
}
