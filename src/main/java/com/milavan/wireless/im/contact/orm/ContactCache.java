/*
 * Process-wide map of contacts keyed by Contact.getUserId(). The holder-class idiom builds it
 * lazily and thread-safely on the first getInstance() call, and entries can only be added or
 * overwritten.
 */
package com.milavan.wireless.im.contact.orm;

import com.milavan.wireless.im.contact.Contact;

import java.util.concurrent.ConcurrentHashMap;

public class ContactCache {

    public static ContactCache getInstance() {
        return ClassHolder.instance;
    }

    private ContactCache() {
    }

    private ConcurrentHashMap<Long, Contact> cacheMap = new ConcurrentHashMap<Long, Contact>();


    public Contact get(long userId) {
        return cacheMap.get(userId);
    }

    public void put(Contact contact) {
        // Skipped because ConcurrentHashMap rejects null keys and values.
        if (contact == null || contact.getUserId() == null) {
            return;
        }
        cacheMap.put(contact.getUserId(), contact);
    }


    private static class ClassHolder {
        private static ContactCache instance = new ContactCache();
    }
}
