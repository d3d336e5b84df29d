package com.alipay.mobile.beehive.capture.plugin;

import android.app.Application;
import android.hardware.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeScanFrameProcessorTest {

    private static final int W = 320;
    private static final int H = 240;

    /** An NV21 preview frame, white, with a QR code of the text drawn at (x, y). */
    private static byte[] frame(String text, int x, int y) throws Exception {
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 140, 140);
            for (int row = 0; row < code.getHeight(); row++) {
                for (int col = 0; col < code.getWidth(); col++) {
                    if (code.get(col, row)) {
                        nv21[(y + row) * W + x + col] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void theCodeInThePreviewAreaIsReported() throws Exception {
        final BlockingQueue<String> found = new ArrayBlockingQueue<>(4);
        CodeScanFrameProcessor processor = new CodeScanFrameProcessor(RuntimeEnvironment.getApplication(),
                new HashMap<String, Object>(), new CodeScanFrameProcessor.CodeScanResultListener() {
                    @Override
                    public void onScanResult(String type, String text, String rawBytes) {
                        found.add(type + " " + text);
                    }
                });
        Camera camera = Camera.open();
        try {
            // a portrait view 240x320 over the landscape sensor (rotated 90) shows columns 40..280
            processor.process(frame(null, 0, 0), camera, W, H, 240, 320, 90);
            assertNull(found.poll(1, TimeUnit.SECONDS));
            processor.process(frame("https://m.example.com/pay?id=7", 90, 50), camera, W, H, 240, 320, 90);
            assertEquals("QR https://m.example.com/pay?id=7", found.poll(5, TimeUnit.SECONDS));
            // a code left of the visible columns is not scanned
            processor.process(frame("https://m.example.com/pay?id=8", 0, 50), camera, W, H, 240, 320, 90);
            assertNull(found.poll(1, TimeUnit.SECONDS));
        } finally {
            processor.release();
            camera.release();
        }
    }

    @Test
    public void aCodeRightOfCentreInThePreviewAreaIsReported() throws Exception {
        final BlockingQueue<String> found = new ArrayBlockingQueue<>(4);
        CodeScanFrameProcessor processor = new CodeScanFrameProcessor(RuntimeEnvironment.getApplication(),
                new HashMap<String, Object>(), (type, text, rawBytes) -> found.add(type + " " + text));
        Camera camera = Camera.open();
        try {
            // the visible columns are centred on the frame: 40..280 of 320
            processor.process(frame("https://m.example.com/pay?id=9", 140, 50), camera, W, H, 240, 320, 90);
            assertEquals("QR https://m.example.com/pay?id=9", found.poll(5, TimeUnit.SECONDS));
        } finally {
            processor.release();
            camera.release();
        }
    }
}
