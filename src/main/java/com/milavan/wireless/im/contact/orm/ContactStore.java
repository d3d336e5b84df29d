/*
 * Persistence contract for contacts: upsert one or a batch, page through them, find one by
 * cnUserId or tbUserId, update one, and delete by either id or by a list of contacts.
 */
package com.milavan.wireless.im.contact.orm;

import com.milavan.wireless.im.contact.Contact;

import java.util.List;

public interface ContactStore {

    void replace(Contact contact);

    long replace(List<Contact> contactList);

    List<Contact> query(long offset, int limit);

    Contact queryByCNUserId(long cnUserId);

    Contact queryByTbUserId(long tbUserId);

    void update(Contact contact);

    void removeByCNUserId(long cnUserId);

    void removeByCNUserId(List<Contact> contacts);

    void removeByTbUserId(long tbUserId);

}
