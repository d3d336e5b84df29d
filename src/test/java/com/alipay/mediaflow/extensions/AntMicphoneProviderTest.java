package com.alipay.mediaflow.extensions;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mediaflow.protocols.MFDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** The live pusher's microphone: PCM read from the recorder and handed to the pusher's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntMicphoneProviderTest {

    /** What the pusher receives: each buffer copied, with the format passed beside it. */
    static class Received implements MFDataProvider.MFDataListener {
        final List<byte[]> frames = new ArrayList<>();
        final List<int[]> formats = new ArrayList<>();

        @Override
        public int onPrepared(int what, int width, int height, int slot, Bundle bundle) {
            return 0;
        }

        @Override
        public synchronized int onRecv(byte[] data, int what, int width, int height, Bundle bundle) {
            frames.add(data.clone());
            formats.add(new int[]{what, width, height});
            return 0;
        }

        @Override
        public int onError(int what, String extra) {
            return 0;
        }

        synchronized int count() {
            return frames.size();
        }

        synchronized byte[] last() {
            return frames.get(frames.size() - 1);
        }
    }

    private AntMicphoneProvider mic;

    @After
    public void tearDown() {
        if (mic != null) {
            mic.close();
        }
        ShadowAudioRecord.clearSource();
    }

    private static void waitFor(Received received, int count) throws InterruptedException {
        for (int i = 0; i < 200 && received.count() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void rtcModeSendsWhole16kMonoBuffersDropsShortReadsAndMutesWithZeros() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int n = reads.incrementAndGet();
                try {
                    Thread.sleep(1); // a microphone hands out a buffer now and then, not at once
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (n % 2 == 0) {
                    Arrays.fill(audioData, offsetInBytes, offsetInBytes + 100, (byte) -1);
                    return 100;
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 5);
                return sizeInBytes;
            }
        });
        Received received = new Received();
        mic = new AntMicphoneProvider(RuntimeEnvironment.getApplication());
        Bundle data = new Bundle();
        data.putInt("rtcMode", 1);
        mic.openAsync(data, received);
        waitFor(received, 3);

        assertTrue(received.count() >= 3);
        synchronized (received) {
            for (int i = 0; i < received.frames.size(); i++) {
                byte[] frame = received.frames.get(i);
                assertEquals(320, frame.length);
                assertEquals("short reads are not sent", 5, frame[0]);
                assertEquals(1, received.formats.get(i)[0]);
                assertEquals(16000, received.formats.get(i)[1]);
            }
        }

        mic.setMute(true);
        int before = received.count();
        waitFor(received, before + 3);
        assertTrue(received.count() > before);
        assertTrue(Arrays.equals(new byte[320], received.last()));

        mic.close();
        mic = null;
        Thread.sleep(50);
        int afterClose = received.count();
        Thread.sleep(100);
        assertEquals("nothing is read after close", afterClose, received.count());
    }
}
