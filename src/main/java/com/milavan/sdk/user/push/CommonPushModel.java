/*
 * Fastjson model: message_type and message_detail map to camel-case fields, while title and
 * orderId map by name.
 */
package com.milavan.sdk.user.push;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonPushModel {

    @JSONField(name = "message_type")
    public int messageType;

    @JSONField(name = "message_detail")
    public String messageDetail;

    public String title;

    public String orderId;

}
