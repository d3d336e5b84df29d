/*
 * Translates between MessageContent objects and their JSON string form using fastjson;
 * BaseMessageCreator uses toJsonMessage to fill each Message's content.
 */
package com.milavan.wireless.im.message.creator;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.IMServiceEngine;

public class Converter {

    private static final String TAG = "IM_MESSAGE_CONTENT_CONVERTER";

    public static String toJsonMessage(MessageContent messageContent) {
        return JSON.toJSONString(messageContent);
    }

    public static <T extends MessageContent> T toMessageContent(String msgContent, Class<T> clazz) {
        try {
            return JSON.parseObject(msgContent, clazz);
        } catch (Exception e) {
            if (IMServiceEngine.getInstance().isInitSuccess()) {
                IMServiceEngine.getInstance().getLog().e(TAG, "convert message content error:" + clazz, e);
            }
            return null;
        }
    }

}
