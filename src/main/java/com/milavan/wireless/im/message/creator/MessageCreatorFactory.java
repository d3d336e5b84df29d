/*
 * Declares the hook that yields a MessageCreator for a session and receiver.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;

public interface MessageCreatorFactory {

    MessageCreator fetch(long sessionId, Contact receiver);

}
