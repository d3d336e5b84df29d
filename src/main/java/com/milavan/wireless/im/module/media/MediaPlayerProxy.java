/*
 * Supplies the player module for MediaPlayerModuleCreator: create() builds an AudioManger with the
 * given logger and initializes it with the extra map. It then passes the outcome, two codes and a
 * message to EngineCallbackUtils.dispatchCallback.
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.util.EngineCallbackUtils;

import java.util.Map;

public class MediaPlayerProxy extends MediaPlayerModuleCreator {
    private final Map<String, Object> extra;
    private final IEngineCallback engineInitCallback;
    private final L log;

    public MediaPlayerProxy(Map<String, Object> extra, IEngineCallback callback, L log) {
        this.extra = extra;
        engineInitCallback = callback;
        this.log = log;
    }

    @Override
    protected IMediaPlayerModule create() {
        IMediaPlayerModule impl = new AudioManger(this.log);

        boolean isSuccess = impl.initialize(extra);

        EngineCallbackUtils.dispatchCallback(engineInitCallback, isSuccess,
                13000,
                13001,
                "Failed to login the media player.");
        // The instance is returned even when initialize fails.
        return impl;
    }
}
