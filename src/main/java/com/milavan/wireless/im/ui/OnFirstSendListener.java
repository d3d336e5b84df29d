package com.milavan.wireless.im.ui;

/**
 * Told when the first message of a session was sent, with the session id.
 */
public interface OnFirstSendListener {

    void onSuccessSend(long sessionId);
}
