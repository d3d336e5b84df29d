package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;

/**
 * Progress of sending one message.
 */
public interface MessageSendListener {

    void onStart(Message message);

    void onProgress(Message message, int totalProgress, float pieceProgress);

    void onSuccess(Message message);

    void onError(Message message, String errorCode, String errorMessage);
}
