package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanViewTest {
    private static final int W = 320;
    private static final int H = 240;

    /** An NV21 camera frame of W x H showing the code in the middle of a white field. */
    private static byte[] frame(String text, BarcodeFormat format, int codeW, int codeH) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, format, codeW, codeH);
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        int left = (W - code.getWidth()) / 2;
        int top = (H - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * W + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void barcodeModeReportsEachNewBarcodeOnceAndIgnoresQrCodes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanView view = new ScanView(host);
        host.setContentView(view);
        final List<String> codes = new ArrayList<>();
        view.setOnScanResult(codes::add);
        view.setScanType(MaEngineType.BAR);
        view.setNeedVibrator(false);
        view.active();
        // the view's scan-rect callback sets the ZBar area from its layout; here: the whole frame (x and y swapped)
        view.setZbarArea(new Rect(0, 0, H, W));
        shadowOf(Looper.getMainLooper()).idle();

        ScanController controller = view.getScanController();
        Camera camera = controller.getBqcScanService().getCamera();
        assertNotNull("active() opens the camera", camera);
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(W, H);
        camera.setParameters(params);
        Field f = ScanController.class.getDeclaredField("bqcCallback");
        f.setAccessible(true);
        BQCScanCallback frames = (BQCScanCallback) f.get(controller);

        byte[][] seen = {
                frame("CN-QR-1", BarcodeFormat.QR_CODE, 160, 160),
                frame("SF100", BarcodeFormat.CODE_128, 240, 80),
                frame("SF100", BarcodeFormat.CODE_128, 240, 80),
                frame("SF200", BarcodeFormat.CODE_128, 240, 80)};
        for (byte[] data : seen) {
            try {
                frames.onPreviewFrame(data, camera);
            } catch (LinkageError nativeDecoderAbsent) {
                // the native decoder (ScanSDK, libmadecode) runs after the ZBar pass and is not on this host
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.release();

        assertEquals(Arrays.asList("SF100", "SF200"), codes);
    }
}
