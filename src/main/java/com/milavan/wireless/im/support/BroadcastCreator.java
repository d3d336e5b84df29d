/*
 * Forwards sendBroadcast to a Broadcast created once, on first use, through CacheSupplier.get().
 */
package com.milavan.wireless.im.support;

import java.io.Serializable;
import java.util.Map;

public abstract class BroadcastCreator extends CacheSupplier<Broadcast> implements Broadcast {

    @Override
    public final void sendBroadcast(String action, Map<String, Serializable> data) {
        get().sendBroadcast(action, data);
    }
}
