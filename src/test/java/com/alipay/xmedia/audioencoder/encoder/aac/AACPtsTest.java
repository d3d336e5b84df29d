package com.alipay.xmedia.audioencoder.encoder.aac;

import static org.junit.Assert.assertEquals;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Presentation times the AAC encoder hands to the native engine for each PCM frame. */
public class AACPtsTest {

    /** The engine side: keeps the time it is given with each frame. */
    static class Times extends MMNativeEngineApi {
        final List<Long> pts = new ArrayList<>();
        final List<Integer> lengths = new ArrayList<>();

        @Override
        public int audioEncoder4AAC(byte[] data, int length, long ptsUs) {
            pts.add(ptsUs);
            lengths.add(length);
            return 0;
        }
    }

    @Test
    public void timesFollowTheSampleCountUntilTheClockDriftsTwoBuffersAndSkipPauses() throws Exception {
        Times engine = new Times();
        AACPts aacPts = new AACPts(engine);
        AudioRecoderParams params = AudioRecoderParams.createAAC("unused.aac");
        params.sampleRate = 16000;
        params.numberOfChannels = 1;
        aacPts.audioEncoderInit(params);
        short[] samples = new short[1024]; // 64 ms at 16 kHz

        aacPts.audioEncoder4AAC(samples, 1024, 1000000L);
        aacPts.audioEncoder4AAC(samples, 1024, 1070000L);  // 6 ms late: kept on the sample clock
        aacPts.audioEncoder4AAC(samples, 1024, 1400000L);  // 272 ms late: re-anchored
        aacPts.audioEncoder4AAC(samples, 1024, 1460000L);
        // 500 ms of pause (in ns) is taken off the capture time
        aacPts.audioEncoder4AAC(samples, 1024, 500000000L, 2028000L);

        assertEquals(Arrays.asList(0L, 64000L, 400000L, 464000L, 528000L), engine.pts);
    }

    @Test
    public void onlyTheValidSamplesOfALargerBufferAreEncoded() throws Exception {
        Times engine = new Times();
        AACPts aacPts = new AACPts(engine);
        AudioRecoderParams params = AudioRecoderParams.createAAC("unused.aac");
        params.sampleRate = 16000;
        params.numberOfChannels = 1;
        aacPts.audioEncoderInit(params);
        short[] reused = new short[2048];

        aacPts.audioEncoder4AAC(reused, 1024, 1000000L);
        aacPts.audioEncoder4AAC(reused, 512, 0L, 1064000L);

        assertEquals(Arrays.asList(2048, 1024), engine.lengths);
    }
}
