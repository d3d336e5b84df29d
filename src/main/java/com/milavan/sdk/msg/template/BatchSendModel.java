/*
 * Holds the phone and mailNo values for one batch-send entry.
 */
package com.milavan.sdk.msg.template;

/**
 * 批量发送时，所需要的参数
 */
public class BatchSendModel {
    public String phone;
    public String mailNo;
}
