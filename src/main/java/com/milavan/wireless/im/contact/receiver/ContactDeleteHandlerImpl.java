package com.milavan.wireless.im.contact.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.orm.ContactStore;
import com.milavan.wireless.im.support.Action;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Deletes contacts from the store off the caller's thread, then tells the caller.
 */
public class ContactDeleteHandlerImpl implements ContactDeleteHandler {

    private final ContactStore store;
    private final ExecutorService scheduler;

    public ContactDeleteHandlerImpl(ContactStore store, ExecutorService scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    @Override
    public void delete(final List<Contact> contacts, final Action<JSONObject> action) {
        if (contacts == null || contacts.isEmpty()) {
            if (action != null) {
                action.done(null);
            }
            return;
        }
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    store.removeByCNUserId(contacts);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (action != null) {
                    action.done(null);
                }
            }
        });
    }
}
