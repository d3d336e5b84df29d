/*
 * Lookup of a single stored contact by its cnUserId.
 */
package com.milavan.wireless.im.contact.load;

import com.milavan.wireless.im.contact.Contact;

public interface ContactLoader {

    Contact queryById(long cnUserId);

}
