package com.mobile.auth.network;

import android.content.Context;

/**
 * Stand-in for the auth SDK's request channel to the authentication server, a host this build
 * does not have: every request fails at once with a message saying so.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void requestAccessCode(Context context, int timeOut, String requestId, RequestCallback callback) {
        if (callback != null) {
            callback.onResult(0, "no authentication server (request " + requestId + ")");
        }
    }
}
