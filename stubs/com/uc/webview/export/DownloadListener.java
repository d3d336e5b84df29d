/* Stand-in for the UC web core's download listener; the system one. */
package com.uc.webview.export;

public interface DownloadListener extends android.webkit.DownloadListener {
}
