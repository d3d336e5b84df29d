/*
 * Exposes a media player module through IMediaPlayerModule by forwarding each call to the instance
 * from CacheSupplier's get(); the methods are final and subclasses only implement create().
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.support.CacheSupplier;

import java.util.Map;

public abstract class MediaPlayerModuleCreator extends CacheSupplier<IMediaPlayerModule> implements IMediaPlayerModule {
    @Override
    public final boolean initialize(Map<String, Object> arg) {
        return get().initialize(arg);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final void play(AudioMessageContent audioMessageContent, MediaPlayListener mediaPlayListener) {
        get().play(audioMessageContent, mediaPlayListener);
    }

    @Override
    public final void stop() {
        get().stop();
    }


}
