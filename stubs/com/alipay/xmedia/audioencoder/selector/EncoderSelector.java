package com.alipay.xmedia.audioencoder.selector;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.AudioEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's encoder registry: encoder classes are added once, and a new
 * instance of the one whose @AudioEncoder format matches is handed out per recording.
 */
public enum EncoderSelector {
    INS;

    private final List<Class<? extends APMAudioEncoder>> encoders = new ArrayList<Class<? extends APMAudioEncoder>>();

    public synchronized void addEncoder(Class<? extends APMAudioEncoder> encoderClass) {
        if (encoderClass != null && !encoders.contains(encoderClass)) {
            encoders.add(encoderClass);
        }
    }

    public synchronized APMAudioEncoder selectEncoder(String format) throws Exception {
        for (Class<? extends APMAudioEncoder> encoderClass : encoders) {
            AudioEncoder mark = encoderClass.getAnnotation(AudioEncoder.class);
            if (mark != null && mark.encodeFormat().equalsIgnoreCase(format)) {
                return encoderClass.newInstance();
            }
        }
        throw new IllegalArgumentException("no encoder for format " + format);
    }
}
