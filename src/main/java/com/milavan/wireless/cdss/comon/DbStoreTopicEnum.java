package com.milavan.wireless.cdss.comon;

/**
 * Topics that are always stored in the sync database even before their schema arrives. The app
 * names none, so DB storage follows the schema config the server sends.
 */
public enum DbStoreTopicEnum {
    ;

    public static DbStoreTopicEnum value(String topic) {
        for (DbStoreTopicEnum e : values()) {
            if (e.name().equals(topic)) {
                return e;
            }
        }
        return null;
    }
}
