/*
 * Forwards initialize, recycle and initTopics to the IChannelModule that get() returns; because
 * these methods are final, a subclass decides only which module that is.
 */
package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.support.CacheSupplier;

import java.util.Map;

public abstract class ChannelModuleCreator extends CacheSupplier<IChannelModule> implements IChannelModule {
    @Override
    public final boolean initialize(Map<String, Object> extra) {
        return get().initialize(extra);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final void initTopics() {
        get().initTopics();
    }
}
