/*
 * Maps topic names to model classes. Only the message-template topic is registered, so getOrmClass
 * returns null for any other topic.
 */
package com.milavan.sdk.im;

import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;

import java.util.HashMap;
import java.util.Map;

public class DoradoTopic {

    public final static String SMS_TEMPLATE_TOPIC = "delivery_msg_template";
    private Map<String,Class> topicMap = new HashMap<>();

    public DoradoTopic() {
        topicMap.put(SMS_TEMPLATE_TOPIC, DelivererMsgTemplate.class);
    }

    public Class getOrmClass(String topic){
        return topicMap.get(topic);
    }
}
