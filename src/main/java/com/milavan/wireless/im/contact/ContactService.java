/*
 * Factory contract for the contact module, handing out a receive handler, a delete handler and a
 * contact loader so callers never construct them directly.
 */
package com.milavan.wireless.im.contact;

import com.milavan.wireless.im.contact.load.ContactLoader;
import com.milavan.wireless.im.contact.receiver.ContactDeleteHandler;
import com.milavan.wireless.im.contact.receiver.ContactReceiveHandler;

public interface ContactService {

    /**
     * 构造联系人消息处理器
     */
    ContactReceiveHandler createContactReceiveHandler();

    ContactDeleteHandler createContactDeleteHandler();

    ContactLoader createContactLoader();

}
