package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the native cube render engine's page view (drawn by the native library, not in this build). */
public class CKView extends FrameLayout {
    public CKView(Context context) {
        super(context);
    }

    /** The engine app instance the view belongs to; the native engine sets it, so none here. */
    public String getAppInstanceId() {
        return null;
    }

    /** Hands a message to the page's script; without the native engine nothing runs (null). */
    public com.alibaba.fastjson.JSONObject callJsBridge(String action, com.alibaba.fastjson.JSONObject params) {
        return null;
    }
}
