/*
 * Callback for decoded push messages, which ACCSPushManager.dispatchMessage delivers together with
 * the user id.
 */
package com.milavan.sdk.user.push;

public interface IACCSListener {
    /**
     * callback
     *
     * @param msg
     */
    public void onData(String msg , String userid) throws Exception;
}
