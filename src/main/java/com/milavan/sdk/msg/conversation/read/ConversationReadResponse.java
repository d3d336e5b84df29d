package com.milavan.sdk.msg.conversation.read;

/**
 * 服务器 会话已读响应
 */
public class ConversationReadResponse {
}
