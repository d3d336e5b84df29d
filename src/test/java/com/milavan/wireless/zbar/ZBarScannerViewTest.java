package com.milavan.wireless.zbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Vibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.one.hybrid.common.scan.ScanResult;
import com.milavan.one.hybrid.common.scan.ZbarScanActivity;
import com.milavan.wireless.zbar.core.BarcodeScannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZBarScannerViewTest {
    private static final int W = 320;
    private static final int H = 240;

    /** An NV21 preview frame, white, with a QR code of the text whose top-left corner is at (x, y). */
    private static byte[] frame(String text, int x, int y) throws Exception {
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 84, 84,
                Collections.singletonMap(EncodeHintType.MARGIN, 1));
        for (int r = 0; r < code.getHeight(); r++) {
            for (int c = 0; c < code.getWidth(); c++) {
                if (code.get(c, r)) nv21[(y + r) * W + x + c] = 0;
            }
        }
        return nv21;
    }

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    private static Camera previewing(ZBarScannerView view) throws Exception {
        java.lang.reflect.Field opened = BarcodeScannerView.class.getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(view);
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        return camera;
    }

    @Test
    public void scanPageDecodesTheCameraFrameVibratesAndReturnsTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ZbarScanActivity page = Robolectric.buildActivity(ZbarScanActivity.class,
                new Intent(app, ZbarScanActivity.class)).setup().get();
        ZBarScannerView view = page.findViewById(com.milavan.weex.sdk.R.id.zbar_view);
        Camera camera = previewing(view);

        shadowOf(camera).invokePreviewCallback(frame("MN1001", 118, 78));

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        @SuppressWarnings("unchecked")
        List<ScanResult> codes = (List<ScanResult>) shadowOf(page).getResultIntent()
                .getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA);
        assertEquals("MN1001", codes.get(0).scanValue);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void onlyTheFramedCentreInTheChosenFormatsIsReadWhileScanning() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZBarScannerView view = new ZBarScannerView(activity);
        final List<String> read = new ArrayList<>();
        view.setResultHandler(new ZBarScannerView.ResultHandler() {
            public void handleResult(Result r) { read.add(r.getContents() + "/" + r.getBarcodeFormat().getName()); }
        });
        view.startCamera();
        Camera camera = previewing(view);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        shadowOf(camera).invokePreviewCallback(frame("CORNER", 0, 0));
        view.stopScan();
        shadowOf(camera).invokePreviewCallback(frame("STOPPED", 118, 78));
        view.setFormats(Collections.singletonList(me.dm7.barcodescanner.zbar.BarcodeFormat.EAN13));
        view.startScan();
        shadowOf(camera).invokePreviewCallback(frame("EAN-ONLY", 118, 78));
        assertEquals("[]", read.toString());
        assertFalse(shadowOf(vibrator).isVibrating());

        view.setFormats(Collections.singletonList(me.dm7.barcodescanner.zbar.BarcodeFormat.QRCODE));
        shadowOf(camera).invokePreviewCallback(frame("MN2", 118, 78));
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrator.cancel();
        // the same code held in view is handed on again but buzzes only once in two seconds
        shadowOf(camera).invokePreviewCallback(frame("MN2", 118, 78));
        assertEquals("[MN2/QRCODE, MN2/QRCODE]", read.toString());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void cropKeepsEvenEdgesAndCopiesTheLumaAndChromaOfTheRect() {
        byte[] source = new byte[8 * 8 * 3 / 2];
        for (int i = 0; i < source.length; i++) source[i] = (byte) i;
        Rect rect = new Rect(3, 3, 5, 5);

        byte[] cropped = YUVFormatCropperUtils.cropImage(source, 8, 8, android.graphics.ImageFormat.NV21, rect);

        assertEquals(new Rect(2, 2, 6, 6), rect);
        assertArrayEquals(new byte[]{18, 19, 20, 21, 26, 27, 28, 29, 34, 35, 36, 37, 42, 43, 44, 45,
                74, 75, 76, 77, 82, 83, 84, 85}, cropped);
    }
}
