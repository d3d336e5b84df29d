package com.alipay.android.phone.bluetoothsdk.dragonfly;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class FrameComposerTest {

    private static byte[] feed(FrameComposer composer, byte[] bytes) {
        byte[] out = null;
        for (int i = 0; i < bytes.length; i++) {
            byte[] frame = composer.composeFrame(bytes[i]);
            if (frame != null) {
                assertEquals(bytes.length - 1, i);
                out = frame;
            }
        }
        return out;
    }

    /** HEAD VERSION LENGTH(big-endian) CONTENT CHECKSUM TAIL, as ProtocolHelper lays a frame out. */
    private static byte[] frameOf(byte... content) {
        byte[] f = new byte[12 + content.length];
        System.arraycopy(ProtocolHelper.HEAD, 0, f, 0, 3);
        f[3] = ProtocolHelper.CURRENT_VERSION;
        f[7] = (byte) content.length;
        System.arraycopy(content, 0, f, 8, content.length);
        byte sum = 0;
        for (int i = 0; i < 8 + content.length; i++) {
            sum += f[i];
        }
        f[8 + content.length] = sum;
        System.arraycopy(ProtocolHelper.TAIL, 0, f, 9 + content.length, 3);
        return f;
    }

    @Test
    public void frameIsReassembledByteByByteAndItsContentExtracted() {
        byte[] frame = frameOf((byte) 9, (byte) 8, (byte) 7);
        FrameComposer composer = new FrameComposer();
        assertNull(composer.composeFrame((byte) 0x55));
        byte[] composed = feed(composer, frame);
        assertArrayEquals(frame, composed);
        assertEquals(3, ProtocolHelper.getContentLength(composed));
        assertArrayEquals(new byte[]{9, 8, 7}, ProtocolHelper.extractContent(composed));
    }

    @Test
    public void aFrameWithAWrongChecksumIsDropped() {
        byte[] frame = frameOf((byte) 9, (byte) 8, (byte) 7);
        frame[11]++;
        assertNull(feed(new FrameComposer(), frame));
    }

    @Test
    public void shortOrOverlongFramesAreRejected() {
        assertNull(ProtocolHelper.unpack(new byte[5]));
        byte[] frame = frameOf((byte) 1);
        frame[7] = 100; // length beyond the bytes present
        assertNull(ProtocolHelper.extractContent(frame));
    }
}
