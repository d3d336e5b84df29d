package com.milavan.wireless.im.message.creator;

import java.io.Serializable;

/**
 * Body of a message, kept in the message as JSON (see {@link Converter}).
 */
public interface MessageContent extends Serializable {
}
