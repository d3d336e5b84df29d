package com.milavan.station.ocr.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.core.Warehouse;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.service.ILocalOcrService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OCRControllerTest {
    private final List<PackageIdentifyResult> identified = Collections.synchronizedList(new ArrayList<PackageIdentifyResult>());

    @Test
    public void withoutTheLocalOcrServiceTheImageGoesToTheCloudOcr() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().navigation(ILocalOcrService.class); // loads the route tables
        RouteMeta localOcr = Warehouse.routes.remove("/ocr/localOcr");
        OCRClient client = null;
        try {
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
            app.sendBroadcast(new Intent("com.milavan.scanner.image").putExtra("jpegData", new byte[]{1, 2, 3}));
            shadowOf(Looper.getMainLooper()).idle();

            client.ocrLastImage();
            for (int i = 0; i < 200 && identified.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, identified.size());
            PackageIdentifyResult result = identified.get(0);
            assertEquals(PackageIdentifyResult.PackageIdentifyMethod.OCR, result.getMethod());
            assertNotNull(result.getImageBase64());
        } finally {
            if (client != null) {
                client.release();
            }
            Warehouse.routes.put("/ocr/localOcr", localOcr);
        }
    }
}
