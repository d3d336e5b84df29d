package com.alibaba.analytics.core.tnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log server's binary reply is split into header and keyed logs, plain or gzipped. */
@RunWith(RobolectricTestRunner.class)
public class TnetAnalysisUtilsTest {

    private static byte[] payload(String header, int key, String log) {
        byte[] h = header.getBytes(StandardCharsets.UTF_8);
        byte[] l = log.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(2 + h.length + 8 + l.length).putShort((short) h.length).put(h)
                .putInt(key).putInt(l.length).put(l).array();
    }

    private static byte[] frame(int type, byte[] data, int declared) {
        ByteBuffer b = ByteBuffer.allocate(8 + data.length);
        b.put((byte) 1).put((byte) (declared >> 16)).put((byte) (declared >> 8)).put((byte) declared);
        b.put((byte) type).put((byte) 0).putShort((short) 0).put(data);
        return b.array();
    }

    @Test
    public void plainAndGzippedRepliesAreParsedAndBadLengthsStopAtTheHeader() throws Exception {
        byte[] data = payload("hdr", 7, "cfg=1");
        TnetProtocolModel plain = TnetAnalysisUtils.analysisTnet(frame(0, data, data.length));
        assertEquals(1, plain.getVersion());
        assertEquals("hdr", plain.getHeader());
        assertEquals("cfg=1", plain.getEventLogs().get("7"));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(data);
        }
        byte[] z = zipped.toByteArray();
        assertEquals("cfg=1", TnetAnalysisUtils.analysisTnet(frame(1, z, z.length)).getEventLogs().get("7"));

        TnetProtocolModel wrongLength = TnetAnalysisUtils.analysisTnet(frame(0, data, data.length + 1));
        assertNull(wrongLength.getHeader());
        assertTrue(wrongLength.getEventLogs().isEmpty());

        byte[] cut = java.util.Arrays.copyOf(data, data.length - 2);
        TnetProtocolModel truncated = TnetAnalysisUtils.analysisTnet(frame(0, cut, cut.length));
        assertEquals("hdr", truncated.getHeader());
        assertTrue(truncated.getEventLogs().isEmpty());
        assertNull(TnetAnalysisUtils.analysisTnet(new byte[4]));
    }
}
