package com.milavan.wireless.sdk.ai.xnn;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.sdk.ai.common.FileUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcrTest {

    @After
    public void tearDown() {
        OcrExecutor.close();
    }

    @Test
    public void eachBusinessLoadsItsOwnModelsAndAnEngineThatFailedOrWasReleasedRecognisesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String model : new String[]{"1_dct.xnntflite", "2_rec.xnntflite", "3_lexicon.txt", "4_config.json"}) {
            File f = new File(FileUtils.getFilePath(app, "barcode_ocr", model));
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        byte[] frame = new byte[16 * 16 * 3 / 2];
        float[] roi = {0f, 0f, 1f, 1f};

        Ocr mobile = new Ocr();
        assertFalse(mobile.init(app, Ocr.BizType.waybillMobile, null));
        assertNull(mobile.recognitionWaybillMobile(frame, 16, 16, roi, 90));
        assertFalse(new Ocr().init(app, 9, null));

        Ocr barcode = new Ocr();
        assertTrue(barcode.init(app, Ocr.BizType.barcode, null));
        assertNotNull(barcode.recognitionBarcode(frame, 16, 16, roi, 90));
        barcode.release();
        assertNull(barcode.recognitionBarcode(frame, 16, 16, roi, 90));
    }

    @Test
    public void executorCountsAsFullWhileItsOneWorkerIsBusyAndWhenClosed() throws Exception {
        OcrExecutor.close();
        assertTrue(OcrExecutor.isFull());
        OcrExecutor.open();
        assertFalse(OcrExecutor.isFull());
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        OcrExecutor.execute(() -> {
            running.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertTrue(running.await(5, TimeUnit.SECONDS));
        assertTrue(OcrExecutor.isFull());
        release.countDown();
        for (int i = 0; i < 100 && !OcrExecutor.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(OcrExecutor.isFull());
        OcrExecutor.close();
        assertTrue(OcrExecutor.isFull());
    }
}
