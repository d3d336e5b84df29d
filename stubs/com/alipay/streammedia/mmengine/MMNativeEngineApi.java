package com.alipay.streammedia.mmengine;

import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;

/**
 * Stand-in for the native media engine's AAC encoder (a native SDK not in this build). It accepts
 * the settings and the frames and writes nothing; 0 means a frame was taken.
 */
public class MMNativeEngineApi {
    private AudioRecoderParams params;

    /** The native libraries; nothing to load here. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public int audioEncoderInit(AudioRecoderParams params) {
        this.params = params;
        return 0;
    }

    public int audioEncoder4AAC(byte[] data, int length, long ptsUs) throws MMNativeException {
        if (params == null) {
            throw new MMNativeException(-1);
        }
        return 0;
    }

    public void audioEncoderDestory() {
        params = null;
    }
}
