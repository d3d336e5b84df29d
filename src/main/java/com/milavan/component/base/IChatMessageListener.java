/*
 * Lets the host handle clicks on chat text spans and on order-card buttons, and supply each
 * button's title by type.
 */
package com.milavan.component.base;

import com.milavan.component.bean.ChatContent;

/**
 * Description: chat message listener
 * 用于处理业务系统的聊天消息操作回调
 */

public interface IChatMessageListener {

    void onSpanClick(String type, String url);

    void onOperateBtnClick(ChatContent.OrderCardDetail item, String operateBtnType);

    String getOperateBtnTitle(String btnType);
}
