package com.milavan.wireless.danbird.behavior.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream quietly; null is ignored.
 */
public class StreamUtils {
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
            // nothing to do once closing fails
        }
    }
}
