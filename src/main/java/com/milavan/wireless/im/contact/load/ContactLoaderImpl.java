/*
 * Delegates each lookup to the injected ContactStore, which answers from ContactCache when it can
 * and otherwise queries the database, returning null when no row matches.
 */
package com.milavan.wireless.im.contact.load;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.orm.ContactStore;

public class ContactLoaderImpl implements ContactLoader {

    private final ContactStore contactStore;

    public ContactLoaderImpl(ContactStore contactStore) {
        this.contactStore = contactStore;
    }

    @Override
    public Contact queryById(long cnUserId) {
        Contact contact = contactStore.queryByCNUserId(cnUserId);
        return contact;
    }
}
