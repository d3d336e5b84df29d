/*
 * Builds each contact component on every call, giving each its own new ContactStoreImpl; both
 * handlers also take the shared executor from the IMServiceEngine singleton at call time, and the
 * receive handler takes its log as well.
 */
package com.milavan.wireless.im.contact;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.load.ContactLoader;
import com.milavan.wireless.im.contact.load.ContactLoaderImpl;
import com.milavan.wireless.im.contact.orm.ContactStore;
import com.milavan.wireless.im.contact.orm.ContactStoreImpl;
import com.milavan.wireless.im.contact.receiver.ContactDeleteHandler;
import com.milavan.wireless.im.contact.receiver.ContactDeleteHandlerImpl;
import com.milavan.wireless.im.contact.receiver.ContactReceiveHandler;
import com.milavan.wireless.im.contact.receiver.ContactReceiverHandlerImpl;
import com.milavan.wireless.im.support.L;

import java.util.concurrent.ExecutorService;

public class ContactServiceImpl implements ContactService {

    /**
     * Stores are not shared between components; what they have in common is the ContactCache
     * singleton that every ContactStoreImpl reads and fills.
     */
    private ContactStore createStore() {
        return new ContactStoreImpl();
    }

    @Override
    public ContactReceiveHandler createContactReceiveHandler() {
        L log = IMServiceEngine.getInstance().getLog();
        ExecutorService executor = IMServiceEngine.getInstance().getExecutor();
        return new ContactReceiverHandlerImpl(createStore(), executor, log);
    }

    @Override
    public ContactDeleteHandler createContactDeleteHandler() {
        IMServiceEngine.getInstance().getLog();
        ExecutorService executor = IMServiceEngine.getInstance().getExecutor();
        return new ContactDeleteHandlerImpl(createStore(), executor);
    }

    @Override
    public ContactLoader createContactLoader() {
        // The loader gets no executor, so its lookups run on whichever thread calls it.
        return new ContactLoaderImpl(createStore());
    }
}
