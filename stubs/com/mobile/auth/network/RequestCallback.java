package com.mobile.auth.network;

/** Stand-in for the auth SDK's network callback: resultCode 1 with the reply, else the failure message. */
public interface RequestCallback {
    void onResult(int resultCode, String message);
}
