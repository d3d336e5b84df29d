/*
 * Receives activity results from the mini-program container through the ActivityResultPoint
 * extension point, as declared by HeMiniViewManifest, and hands them to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.mini;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;

public class HeMiniActivityResult implements ActivityResultPoint {

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three values are passed through unchanged.
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

}
