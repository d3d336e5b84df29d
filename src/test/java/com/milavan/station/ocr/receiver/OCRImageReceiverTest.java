package com.milavan.station.ocr.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.FrameLayout;

import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Images broadcast by a scanner device reach the recognition of a client built without its own scanner view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OCRImageReceiverTest {
    private final List<PackageIdentifyResult> identified = Collections.synchronizedList(new ArrayList<PackageIdentifyResult>());
    private final Application app = RuntimeEnvironment.getApplication();
    private OCRClient client;

    @After
    public void tearDown() {
        if (client != null) {
            client.release();
        }
    }

    private OCRClient pdaClient() {
        client = new OCRClient.Builder().context(app).scannerViewParent(new FrameLayout(app))
                .dataSource(new OCRClient.DataSource() {
                    public String provinceCode() { return "330000"; }
                    public String cityCode() { return "330100"; }
                    public String areaCode() { return "330106"; }
                    public String entityId() { return "station-1"; }
                    public EntityType entityType() { return EntityType.LOCKER; }
                    public BizCode bizCode() { return BizCode.LOCKER; }
                    public Platform platform() { return Platform.PDA; }
                    public boolean ocrEnabled() { return true; }
                    public boolean localOcrEnabled() { return false; }
                    public boolean cnCalibrate() { return false; }
                    public boolean supportFocus() { return false; }
                    public float focusThreshold() { return 0.5f; }
                    public boolean abnormal() { return false; }
                    public int timeout() { return 5000; }
                    public Map<String, String> extHeaders() { return null; }
                    public Map<String, String> extParams() { return null; }
                })
                .resultHandler(new OCRClient.ResultHandler() {
                    public void onPictureBlur(PackageIdentifyResult r) { }
                    public void onQueriedPackage(PackageInfo p) { }
                    public void onOCRedMobile(String mobile) { }
                    public void onIdentifiedPackage(PackageIdentifyResult r) { identified.add(r); }
                    public void onDecodedBarcode(BarcodeResult b) { }
                })
                .build();
        return client;
    }

    private static byte[] jpeg(int size, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private void broadcast(byte[] image) {
        app.sendBroadcast(new Intent("com.milavan.scanner.image").putExtra("jpegData", image));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PackageIdentifyResult awaitIdentified() throws InterruptedException {
        for (int i = 0; i < 200 && identified.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return identified.isEmpty() ? null : identified.get(0);
    }

    @Test
    public void aSmallScannerImageIsRecognisedAsSent() throws Exception {
        pdaClient().turnOnAutoOCR();
        byte[] image = jpeg(40, 80);
        assertTrue(image.length < 100 * 1024);
        broadcast(image);

        PackageIdentifyResult result = awaitIdentified();
        assertNotNull(result);
        assertEquals(PackageIdentifyResult.PackageIdentifyMethod.OCR, result.getMethod());
        assertEquals(new String(Base64.encodeBase64(image)), result.getImageBase64());
    }

    @Test
    public void aLargeImageIsRecompressedAndKeptUntilOcrIsAsked_emptyBroadcastsAreIgnored() throws Exception {
        OCRClient pda = pdaClient();
        byte[] image = jpeg(400, 100);
        assertTrue(image.length >= 100 * 1024);
        broadcast(image);
        broadcast(new byte[0]);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(identified.isEmpty());

        pda.ocrLastImage();
        PackageIdentifyResult result = awaitIdentified();
        assertNotNull(result);
        byte[] sent = Base64.decodeBase64(result.getImageBase64());
        assertTrue(sent.length < image.length);
        Bitmap decoded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(400, decoded.getWidth());
    }
}
