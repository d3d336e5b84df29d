package com.alipay.streammedia.qr;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QR engine around its native decoder, which this machine does not have. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRNativeEngineApiTest {

    @After
    public void forgetLoadedLibrary() throws Exception {
        Field loaded = QRNativeEngineApi.class.getDeclaredField("mIsLibLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    @Test
    public void withoutTheNativeDecoderInitFailsAsEngineErrorAndDecodingAnswersNothing() throws Exception {
        try {
            QRNativeEngineApi.loadLibrariesOnce(null);
            fail("the decoder library is not on this machine");
        } catch (QrNativeException e) {
            assertEquals(QrNativeException.NativeExceptionCode.RUNTIME_ERROR.getCode(), e.getCode());
            assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
        }
        QRNativeEngineApi engine = new QRNativeEngineApi();
        try {
            engine.initEngine(new QrEngineConfig.Builder(720, 540, 0).build());
            fail("no native init");
        } catch (QrNativeException e) {
            assertEquals("RUNTIME_ERROR", e.getName());
        }
        byte[] frame = new byte[720 * 540 * 3 / 2];
        assertNull(engine.imgQrDecodeByte(frame, 720, 540, QRNativeEngineApi.WorkMode.QR,
                QRNativeEngineApi.SensitivityLevel.HIGH));
        assertNull(engine.imgQrDecodeByteByYUV(frame, 720, 540, QRNativeEngineApi.WorkMode.ALL_QR_FIRST,
                QRNativeEngineApi.SensitivityLevel.LOW, true));
        assertNull(engine.imgQrDecodeByteWithCheck(frame, 720, 540, QRNativeEngineApi.WorkMode.QR, "app"));
        assertFalse(engine.qrDetect(frame, 720, 540));
        engine.Destory();
        engine.DestoryQrDetect();
    }

    @Test
    public void theGivenLoaderIsAskedForTheEngineLibraryAndAFailedLoadIsTriedAgain() throws Exception {
        final List<String> asked = new ArrayList<>();
        LibLoader flaky = new LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                asked.add(libName);
                if (asked.size() == 1) {
                    throw new UnsatisfiedLinkError("first try fails");
                }
            }
        };
        try {
            QRNativeEngineApi.loadLibrariesOnce(flaky);
            fail("the first load fails");
        } catch (QrNativeException expected) {
        }
        QRNativeEngineApi.loadLibrariesOnce(flaky);
        QRNativeEngineApi.loadLibrariesOnce(flaky);
        assertEquals(2, asked.size());
        assertEquals("qrengine", asked.get(0));
        assertEquals("qrengine", asked.get(1));
    }

    @Test
    public void detectedStatusMapsToDetectMode() {
        QRNativeEngineApi engine = new QRNativeEngineApi();
        int[] statuses = {-3, 0, 1, 2, 3, 4, 5, 8};
        QRNativeEngineApi.DetectMode[] modes = {
                QRNativeEngineApi.DetectMode.NA, QRNativeEngineApi.DetectMode.NA,
                QRNativeEngineApi.DetectMode.NORMAL_QR, QRNativeEngineApi.DetectMode.XNN_QR,
                QRNativeEngineApi.DetectMode.XNN_NORMAL_QR, QRNativeEngineApi.DetectMode.ONED,
                QRNativeEngineApi.DetectMode.ALL, QRNativeEngineApi.DetectMode.ALL};
        for (int i = 0; i < statuses.length; i++) {
            QrDecodeResult result = new QrDecodeResult();
            result.detectedStatus = statuses[i];
            assertEquals("status " + statuses[i], modes[i], engine.getDetectMode(result));
        }
    }
}
