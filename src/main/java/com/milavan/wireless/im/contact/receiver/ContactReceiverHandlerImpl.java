package com.milavan.wireless.im.contact.receiver;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.orm.ContactStore;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stores received contacts off the caller's thread, then tells the caller.
 */
public class ContactReceiverHandlerImpl implements ContactReceiveHandler {

    private static final String TAG = ContactReceiverHandlerImpl.class.getSimpleName();

    private final ContactStore store;
    private final ExecutorService scheduler;
    private final L log;

    public ContactReceiverHandlerImpl(ContactStore store, ExecutorService scheduler, L log) {
        this.store = store;
        this.scheduler = scheduler;
        this.log = log;
    }

    @Override
    public void onReceive(final List<Contact> contacts, final Action<Boolean> result) {
        if (contacts == null || contacts.isEmpty()) {
            if (result != null) {
                result.done(true);
            }
            return;
        }
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    store.replace(contacts);
                    log.i(TAG, "stored " + contacts.size() + " contacts");
                } catch (Throwable t) {
                    log.e(TAG, "failed to store contacts", t);
                    success = false;
                }
                if (result != null) {
                    result.done(success);
                }
            }
        });
    }
}
