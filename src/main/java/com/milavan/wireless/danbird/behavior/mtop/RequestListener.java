/*
 * Callback for one mtop request: a code and message, or the response body.
 */
package com.milavan.wireless.danbird.behavior.mtop;

public interface RequestListener {
    void onFailure(String code, String message);
    void onSuccess(String data);
}
