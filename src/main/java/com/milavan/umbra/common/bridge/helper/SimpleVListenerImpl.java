/*
 * Base listener that registers itself with UmbraManager when constructed and keeps the returned
 * key until onDestory unregisters it.
 */
package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;

public abstract class SimpleVListenerImpl<P, V> implements IUmbraListener<P, V> {

    public SimpleVListenerImpl(IBaseVListener<P, V> vListener) {
        // Registration happens inside the constructor, so subclass fields are not yet initialised
        // when UmbraManager receives this instance.
        mUmbraKey = UmbraManager.register(SimpleVListenerImpl.this);
    }

    /**
     * Key under which this listener is registered with {@link UmbraManager}.
     */
    private String mUmbraKey;

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    public void onDestory() {
        UmbraManager.unRegister(mUmbraKey);
    }
}
