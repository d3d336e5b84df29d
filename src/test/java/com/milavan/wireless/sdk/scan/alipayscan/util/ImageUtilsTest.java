package com.milavan.wireless.sdk.scan.alipayscan.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** I420 frames convert to NV21: the Y plane, then V and U interleaved. */
public class ImageUtilsTest {

    @Test
    public void i420ToNv21InterleavesVThenU() {
        // 4x2 frame: 8 Y samples, then 2 U samples, then 2 V samples.
        byte[] i420 = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21};

        byte[] nv21 = ImageUtils.I420Tonv21(i420, 4, 2);

        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11}, nv21);
    }
}
