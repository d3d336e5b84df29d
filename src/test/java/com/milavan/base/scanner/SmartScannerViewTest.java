package com.milavan.base.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.sdk.common.weex.extend.component.CNScannerComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanner view of the page's "cnc-scanner" element decodes camera frames into result events. */
@RunWith(RobolectricTestRunner.class)
// instrumented, so that its load of the native iconv library (absent here) is intercepted as on any host
@Config(application = Application.class, instrumentedPackages = "com.milavan.base.scanner")
public class SmartScannerViewTest {
    private static final int W = 240;
    private static final int H = 240;

    /** An NV21 preview frame (luminance plane, then neutral chroma) showing a QR code of the text. */
    private static byte[] qrFrame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                frame[y * W + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    private static Map<String, Object> prop(String key, Object value) {
        Map<String, Object> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    private static List<String> names(Collection<me.dm7.barcodescanner.zbar.BarcodeFormat> formats) {
        List<String> out = new ArrayList<>();
        for (me.dm7.barcodescanner.zbar.BarcodeFormat f : formats) {
            out.add(f.getName());
        }
        return out;
    }

    @Test
    public void decodedFrameFiresResultOnceInTheWindow_andOcrModeDecodesNoBarcode() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> fired = new ArrayList<>();
        CNScannerComponent element = new CNScannerComponent(new WXSDKInstance(page), null,
                new BasicComponentData("1", "cnc-scanner", "root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
                fired.add(type + "=" + params.get("result"));
            }
        };
        element.addEvent("result");
        element.addEvent("ocrResult");
        element.createView();
        SmartScannerView scanner = (SmartScannerView) element.getHostView();
        element.updateProperties(prop("codeType", "QRCODE"));
        assertEquals("[QRCODE, PDF417]", names(scanner.getFormats()).toString());

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);
        byte[] frame = qrFrame("MAIL-778812");
        // the instrumented view reads the test clock, which starts near zero: move it past the first window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scanner.onPreviewFrame(frame, camera);
        scanner.onPreviewFrame(frame, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result=MAIL-778812]", fired.toString());
        Vibrator vibrator = (Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // without a pause window the same code is reported again
        element.updateProperties(prop("successInterval", 0));
        scanner.onPreviewFrame(frame, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fired.size());

        // in phone-number mode barcodes are not decoded
        element.updateProperties(prop("mobileOcrActive", true));
        scanner.onPreviewFrame(frame, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fired.size());
        camera.release();
    }

    @Test
    public void pageCodeTypesSelectAFamilyOfFormats() {
        List<String> barcodes = Arrays.asList("CODE39", "CODE93", "CODE128", "EAN13", "EAN8", "UPCE", "UPCA", "CODABAR");
        List<String> all = names(me.dm7.barcodescanner.zbar.BarcodeFormat.ALL_FORMATS);
        assertEquals(barcodes, names(ScanUtil.scanTypeFromWeexToNative("barcode")));
        assertEquals(barcodes, names(ScanUtil.scanTypeFromWeexToNative("code128,codabar")));
        assertEquals("[QRCODE, PDF417]", names(ScanUtil.scanTypeFromWeexToNative("qrcode,unknown")).toString());
        assertEquals(all, names(ScanUtil.scanTypeFromWeexToNative("qrcode,code39")));
        assertEquals(all, names(ScanUtil.scanTypeFromWeexToNative("")));
        assertEquals(all, names(ScanUtil.scanTypeFromWeexToNative("unknown")));
    }
}
