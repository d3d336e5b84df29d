/*
 * Process-wide in-memory map of ConversationSetting objects, keyed by conversation id plus user
 * id. The single instance lives in ClassHolder and is created when getInstance first touches that
 * class.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.ConversationSetting;

import java.util.concurrent.ConcurrentHashMap;

public class ConversationSettingCache {

    private ConcurrentHashMap<String, ConversationSetting> cache = new ConcurrentHashMap<>();

    private ConversationSettingCache() {

    }

    public static ConversationSettingCache getInstance() {
        return ClassHolder.instance;
    }

    public ConversationSetting get(String conversationId, long userId) {
        // The key is a plain string concatenation, so conversation "c1" with user 42 maps to
        // "c142"; put builds the same form from the setting's own fields.
        String key = conversationId + userId;
        ConversationSetting cs = cache.get(key);
        return cs;
    }

    public void put(ConversationSetting cs) {
        // Settings without a user id are never cached, so get cannot return them.
        if (cs.getUserId() == null) {
            return;
        }
        String key = cs.getConversationId() + cs.getUserId();
        cache.put(key, cs);
    }

    public void clean() {
        cache.clear();
    }

    private static class ClassHolder {
        private static ConversationSettingCache instance = new ConversationSettingCache();
    }
}
