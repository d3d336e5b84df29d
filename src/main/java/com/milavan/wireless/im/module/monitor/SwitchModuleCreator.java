/*
 * Turns a CacheSupplier into an ISwitchModule whose final methods forward every call, lifecycle
 * ones included, to the object get() returns and pass back its answer unchanged; a subclass picks
 * the implementation through create().
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.support.CacheSupplier;

import java.util.Map;

public abstract class SwitchModuleCreator extends CacheSupplier<ISwitchModule>
                                          implements ISwitchModule {
    @Override
    public final boolean initialize(Map<String, Object> params) {
        return get().initialize(params);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final boolean isMessageReadShow(boolean localVal) {
        return get().isMessageReadShow(localVal);
    }

    @Override
    public final boolean isRedPacketFeatureShow(boolean localVal) {
        return get().isRedPacketFeatureShow(localVal);
    }
}
