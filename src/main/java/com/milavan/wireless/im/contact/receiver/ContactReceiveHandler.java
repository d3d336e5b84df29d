package com.milavan.wireless.im.contact.receiver;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Stores contacts pushed on the contact topic; the result tells whether it worked.
 */
public interface ContactReceiveHandler {

    void onReceive(List<Contact> contacts, Action<Boolean> result);
}
