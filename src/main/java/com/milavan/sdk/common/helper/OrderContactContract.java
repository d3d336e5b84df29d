/*
 * Defines call and message action names and a contact callback keyed by order id.
 */
package com.milavan.sdk.common.helper;

import java.util.Map;

public interface OrderContactContract {
    String ACTION_CALL_PHONE="callPhone";
    String ACTION_SEND_MESSAGE="sendMessage";
    void sendMessgaeOrCallPhone(String orderId, Map<String,String>contactTel);
}
