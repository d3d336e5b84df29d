package com.milavan.wireless.im.message.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Stores pushed messages; the action gets the acknowledgement to send back, or null.
 */
public interface MessageReceiveHandler {

    void onReceive(List<Message> messages, Action<JSONObject> isSuccess);
}
