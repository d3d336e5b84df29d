/*
 * Lists the states a message can be in, each with an int code, and maps codes back to states
 * through a SparseArray that is filled once when the enum loads.
 */
package com.milavan.wireless.im.message;

import android.util.SparseArray;

//消息的各个状态
public enum MessageStatus {
    SEND_FAILED(-1), //发送失败
    SENDING(0), //发送中
    SEND_SUCCESS(1),//发送成功
    UNREAD(10), //未读
    PARTIAL_READ(15), //部分已读
    READ(20), //已读
    REVOKE(30), //已撤回
    DELETE(40); //删除

    private static SparseArray<MessageStatus> INT_TO_ENUM = new SparseArray<MessageStatus>();

    static {
        for (int i = 0; i < values().length; i++) {
            MessageStatus status = values()[i];
            INT_TO_ENUM.append(status.getValue(), status);
        }
    }

    private int value;

    public int getValue() {
        return value;
    }

    MessageStatus(int value) {
        this.value = value;
    }

    public static MessageStatus construct(int value) {
        // A code that is not listed, such as 5, falls back to DELETE.
        return INT_TO_ENUM.get(value, MessageStatus.DELETE);
    }
}
