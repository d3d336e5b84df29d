package com.milavan.sdk.msg.template.orm;

/**
 * A courier's SMS template, a row of the synced template topic (DoradoTopic.SMS_TEMPLATE_TOPIC).
 */
public class DelivererMsgTemplate {

    public String uuid;
    public long templateId;
    public String title;
    public String content;
    /** Above 0 when the content has placeholders that must be filled before sending. */
    public int hasPlaceholder;
}
