package com.alibaba.ariver.kernel.common.bytebuffer;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the mini-app kernel's binary helper: wraps the first len bytes as a ByteBuffer for
 * the bridge.
 */
public class RVByteBufferHelper {
    public static ByteBuffer wrap(byte[] data, int len) {
        return ByteBuffer.wrap(Arrays.copyOf(data, len));
    }
}
