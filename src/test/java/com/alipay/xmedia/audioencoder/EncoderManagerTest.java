package com.alipay.xmedia.audioencoder;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Encoding captured PCM: open, frames, close or cancel, and the events and reports of each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncoderManagerTest {

    static class Events implements APMEncoderListener {
        final List<String> seen = new ArrayList<>();
        final List<EncodeResult> results = new ArrayList<>();

        @Override
        public void onEncodeError(int type, String msg) {
            seen.add("error " + type);
        }

        @Override
        public void onEncoderClosed() {
            seen.add("closed");
        }

        @Override
        public void onEncodeOpened() {
            seen.add("opened");
        }

        @Override
        public void onEncoderCancel() {
            seen.add("cancel");
        }

        @Override
        public void onEncoderRelease() {
            seen.add("release");
        }

        @Override
        public void onEncodeFinished(EncodeResult result) {
            seen.add("finished");
            results.add(result);
        }
    }

    private static AudioCaptureOutput frame(long timeUs) {
        AudioCaptureOutput output = new AudioCaptureOutput();
        output.outputData = new short[1024];
        output.outputDataLength = 1024;
        output.outputTime = timeUs;
        return output;
    }

    private static APMAudioEncoderConfig encoding(String format) {
        APMAudioEncoderConfig config = new APMAudioEncoderConfig();
        config.encoderFormat = format;
        config.businessId = "test";
        return config;
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Behavor")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void aacRecordingGetsAFileIsEncodedAndReportedFinished() {
        EncoderManager manager = new EncoderManager();
        Events events = new Events();
        manager.setEncoderListener(events);
        APMAudioEncoderConfig encoding = encoding("AAC");

        assertEquals(0, manager.openEncoder(new APMAudioConfig(), encoding));
        assertTrue(encoding.recordPath.endsWith(".aac"));
        manager.executeConsume(frame(1000000L));
        manager.executeConsume(frame(1064000L));
        manager.closeEncoder();

        assertEquals(3, events.seen.size());
        assertEquals("opened", events.seen.get(0));
        assertEquals("finished", events.seen.get(1));
        assertEquals("closed", events.seen.get(2));
        assertEquals(encoding.recordPath, events.results.get(0).path);
        String report = reports().get(reports().size() - 1);
        assertTrue(report, report.contains("st=7") && report.contains("ft=AAC") && report.contains("sr=16000"));

        // the finished encoder was let go, so the next recording opens at once
        APMAudioEncoderConfig next = encoding("MP3");
        assertEquals(0, manager.openEncoder(new APMAudioConfig(), next));
        manager.release();
        new File(encoding.recordPath).delete();
        new File(next.recordPath).delete();
    }

    @Test
    public void unknownFormatFailsAndAFrameErrorClosesTheEncoder() {
        EncoderManager manager = new EncoderManager();
        Events events = new Events();
        manager.setEncoderListener(events);
        assertEquals(-1, manager.openEncoder(new APMAudioConfig(), encoding("OPUS")));
        assertTrue(events.seen.isEmpty());

        APMAudioEncoderConfig encoding = encoding("AAC");
        assertEquals(0, manager.openEncoder(new APMAudioConfig(), encoding));
        AudioCaptureOutput broken = frame(1000000L);
        broken.outputData = null;
        manager.executeConsume(broken);
        manager.executeConsume(frame(1064000L));
        manager.closeEncoder();

        assertEquals(2, events.seen.size());
        assertEquals("error -101", events.seen.get(1));
        assertTrue(reports().get(reports().size() - 1).contains("st=6"));
        new File(encoding.recordPath).delete();
    }

    @Test
    public void cancelDiscardsTheEmptyFileAndReportsCancel() {
        EncoderManager manager = new EncoderManager();
        Events events = new Events();
        manager.setEncoderListener(events);
        APMAudioEncoderConfig encoding = encoding("AAC");
        assertEquals(0, manager.openEncoder(new APMAudioConfig(), encoding));
        assertTrue(new File(encoding.recordPath).exists());
        manager.executeConsume(frame(1000000L));
        manager.cancel();

        assertFalse(new File(encoding.recordPath).exists());
        assertEquals("cancel", events.seen.get(events.seen.size() - 1));
        assertFalse(events.seen.contains("finished"));
        assertTrue(reports().get(reports().size() - 1).contains("st=9"));
    }
}
