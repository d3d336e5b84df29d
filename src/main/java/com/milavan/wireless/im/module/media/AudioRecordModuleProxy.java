/*
 * Supplies the recording module for AudioRecordModuleCreator: create() builds an AudioRecordModule
 * and initializes it with the map given to the constructor. It then passes the outcome, two codes
 * and a message to EngineCallbackUtils.dispatchCallback.
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.util.EngineCallbackUtils;

import java.util.Map;

public class AudioRecordModuleProxy extends AudioRecordModuleCreator {
    private final Map<String, Object> extra;
    private final IEngineCallback engineInitCallback;

    public AudioRecordModuleProxy(Map<String, Object> arg, IEngineCallback callback) {
        extra = arg;
        engineInitCallback = callback;
    }

    @Override
    protected IAudioRecordModule create() {
        IAudioRecordModule impl = new AudioRecordModule();
        boolean isSuccess = impl.initialize(extra);

        EngineCallbackUtils.dispatchCallback(engineInitCallback, isSuccess,
                11000,
                11001,
                "Failed to login the OSS.");

        // The instance is returned whether or not initialize succeeded.
        return impl;
    }
}
