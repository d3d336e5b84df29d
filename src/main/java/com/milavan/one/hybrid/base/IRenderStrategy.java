/*
 * Declares the contract for a page renderer that is driven by its host activity. Lifecycle
 * callbacks and input events are passed through to it. A page is rendered from a URL or from raw
 * data, and events are delivered to the whole page or to a single element by its ref.
 */
package com.milavan.one.hybrid.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Map;

public interface IRenderStrategy {
    void onCreate();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    boolean onKeyUp(int keyCode, KeyEvent event);
    boolean dispatchTouchEvent(MotionEvent ev);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void renderPage(String pageUrl, Map<String, Object> renderParams);
    void renderData(String data, Map<String, Object> renderParams);
    void refreshPage(Map<String, Object> refreshParams);

    void setBundleUrl(String bundleUrl);

    void sendEvent(String event, Map<String, Object> params);

    void sendEventToRef(String ref, String event, Map<String, Object> params);
}
