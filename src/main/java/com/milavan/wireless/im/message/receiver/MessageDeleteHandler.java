package com.milavan.wireless.im.message.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Removes messages the server deleted.
 */
public interface MessageDeleteHandler {

    void delete(List<Message> list, Action<JSONObject> isSuccess);
}
