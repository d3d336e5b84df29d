// Stand-in for the WindVane web container's web view interface that JS bridge calls answer through.
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {
    Context getContext();

    void loadUrl(String url);

    String getUrl();

    void evaluateJavascript(String script);

    void fireEvent(String eventName, String data);

    void addJsObject(String name, Object object);

    void refresh();

    boolean back();
}
