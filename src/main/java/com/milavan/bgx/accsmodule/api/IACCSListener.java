/*
 * Callback contract through which ACCSPushManager delivers each push payload.
 */
package com.milavan.bgx.accsmodule.api;

public interface IACCSListener {
    /**
     * A thrown exception is caught by the dispatcher, which then skips the remaining listeners for
     * that message.
     */
    void onData(BgxPushData data) throws Exception;
}
