/*
 * Exposes a recording module through IAudioRecordModule by forwarding every call to the instance
 * returned by get() from CacheSupplier. The methods are final, so subclasses cannot change the
 * forwarding and only implement CacheSupplier's create().
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.support.CacheSupplier;

import java.util.Map;

public abstract class AudioRecordModuleCreator extends CacheSupplier<IAudioRecordModule>  implements IAudioRecordModule {

    @Override
    public final boolean initialize(Map<String, Object> arg) {
        return get().initialize(arg);
    }

    @Override
    public final void recycle() {
         get().recycle();
    }

    @Override
    public final void start(Callback callback) {
         get().start(callback);
    }

    @Override
    public final void stop() {
         get().stop();
    }

    @Override
    public final void cancel() {
         get().cancel();
    }

    @Override
    public final int getVolume() {
        return get().getVolume();
    }
}
