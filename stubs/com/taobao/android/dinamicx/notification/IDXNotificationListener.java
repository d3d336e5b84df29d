// Stand-in for the DinamicX template engine's listener of template download results.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}
