package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * Builds one outgoing message.
 */
public interface MessageCreator {

    Message get();
}
