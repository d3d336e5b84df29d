package com.alipay.streammedia.mmengine.audio;

import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.ILibLoader;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

/**
 * Stand-in for the native MP3 encoder (a native SDK not in this build; its methods keep their
 * one-letter names). It takes the settings and the frames and produces no encoded bytes.
 */
public class Mp3Encoder {
    private AudioRecorderParams params;

    /** Loads the native library; nothing to load here. */
    public static void a(ILibLoader loader) {
    }

    /** Opens the encoder; 0 is success. */
    public int a(AudioRecorderParams params) {
        this.params = params;
        return 0;
    }

    /** Encodes sampleCount samples into dest; returns the encoded length. */
    public int a(short[] samples, int sampleCount, byte[] dest) throws MP3EncoderException {
        if (params == null) {
            throw new MP3EncoderException(-1, "encoder not open");
        }
        return 0;
    }

    /** Flushes the last frame into dest; returns its length. */
    public int a(byte[] dest) throws MP3EncoderException {
        if (params == null) {
            throw new MP3EncoderException(-1, "encoder not open");
        }
        return 0;
    }

    public void a() throws MP3EncoderException {
        params = null;
    }
}
