package com.alipay.xmedia.audio2.record.biz.collector;

import static org.junit.Assert.assertEquals;

import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodedDataCollectorTest {

    @Test
    public void smallChunksAreBatchedIntoFramesAndTheRestIsFlushedAtTheEnd() {
        APMAudioRecordConfig config = new APMAudioRecordConfig();
        config.frameSize = 100;
        EncodedDataCollector collector = new EncodedDataCollector(config);
        final List<String> frames = new ArrayList<>();
        APMAudioRecordListener listener = new APMAudioRecordListener() {
            @Override public void onFrameRecorded(byte[] data, boolean isEnd) { frames.add(data.length + (isEnd ? " end" : "")); }
        };

        collector.addEncodeData(new byte[40], 40, listener);
        collector.addEncodeData(new byte[40], 40, listener);
        collector.addEncodeData(new byte[40], 30, listener);
        collector.addEncodeData(new byte[200], 150, listener);
        collector.addEncodeData(new byte[40], 20, listener);
        collector.notifyEnd(listener);

        assertEquals("[80, 30, 150, 20 end]", frames.toString());
    }
}
