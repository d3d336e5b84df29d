package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * A step every new outgoing message passes through; it returns the message to go on with.
 */
public interface MessageCreatePipeline {

    Message apply(Message message);
}
