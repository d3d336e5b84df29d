/*
 * Callback that receives the filled CNWXResponse when a getResponse call succeeds or fails.
 */
package com.milavan.sdk.user.api.weex;

public interface RequestListener {
    void onResponse(CNWXResponse response);
}
