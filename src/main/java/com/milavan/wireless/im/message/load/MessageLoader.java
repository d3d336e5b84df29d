package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * Loads up to count messages of a session created before startTime (now when 0), oldest first.
 */
public interface MessageLoader {

    List<Message> queryMessage(long sessionId, long startTime, int count);
}
