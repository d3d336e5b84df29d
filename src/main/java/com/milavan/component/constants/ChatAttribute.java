/*
 * Constants for chat messages: direction (0 and 1), span tags as strings, content types 10 to 12,
 * and feedback ratings 1 and 2. The int groups overlap in value, for example MSG_SENT and
 * FEEDBACK_WONDERFUL are both 1, so each value must be compared only within its own group.
 */
package com.milavan.component.constants;

public class ChatAttribute {

    /**
     * 收到的消息
     */
    public static final int MSG_RECEIVED = 0;

    /**
     * 我发送的消息
     */
    public static final int MSG_SENT = 1;

    /**
     * 默认内容
     */
    public static final String SPAN_DEFAULT = "span_default";

    /**
     * 内容为跳转在线客服
     */
    public static final String SPAN_ONLINE_SERVICE = "push_online_service";

    /**
     * 跳转问题到新会话
     */
    public static final String SPAN_TO_QUESTION = "click_to_question";

    /**
     * 文本消息
     */
    public static final int CONTENT_TEXT = 10;

    /**
     * 文本带图消息
     */
    public static final int CONTENT_TEXT_IMG = 11;

    /**
     * 卡片类型消息
     */
    public static final int CONTENT_CARD = 12;

    /**
     * 满意
     */
    public static final int FEEDBACK_WONDERFUL = 1;

    /**
     * 不满意
     */
    public static final int FEEDBACK_TERRIBLE = 2;

    /**
     * Unlike CONTENT_CARD, this is a String, so it cannot be compared with the int content-type
     * codes.
     */
    public static final String INVOKE_RESULT_CARD = "CARD";

}
