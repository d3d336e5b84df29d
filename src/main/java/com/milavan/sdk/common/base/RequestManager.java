package com.milavan.sdk.common.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the SDK, made by init.
 */
public class RequestManager {
    private static RequestQueue sRequestQueue;

    public static synchronized void init(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            throw new IllegalStateException("RequestManager not initialized");
        }
        return sRequestQueue;
    }

    public static RequestQueue getRequestQueueNoThrowable() {
        return sRequestQueue;
    }
}
