/*
 * Callback pair that reports whether sending a message succeeded or failed.
 */
package com.milavan.sdk.common.template;

/**
 * 发送短信回调
 */

public interface SendMsgListener {
    public void onSendMsgSuccess();
    public void onSendMsgFailed();
}
