package com.milavan.one.hybrid.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hook of a Weex page container for the Weex analyzer (a debug overlay). The analyzer is not part
 * of this build, so every hook passes through: the page keeps its own view, and keys and touches
 * stay with the page.
 */
public class WXAnalyzerDelegate {

    public WXAnalyzerDelegate(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onReceiveTouchEvent(MotionEvent ev) {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
