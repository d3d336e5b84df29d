package com.milavan.wireless.sdk.scan.alipayscan;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.Const;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.MaDecoderTestPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.TestResult;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.ZbarDecoderTestPlugin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecoderSelfTestTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String picture(String name, String text, BarcodeFormat format, int w, int h) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, format, w, h);
        BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                img.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File f = new File(dir.getRoot(), name);
        ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void eachInjectedDecoderRunsOnceOnThePictureAndTheMaDecoderReadsOnlyBarcodes() throws Exception {
        ScanController controller = new ScanController();
        controller.setupScanner();
        ZbarDecoderTestPlugin zbar = new ZbarDecoderTestPlugin();
        controller.injectTestPlugin(zbar);
        controller.injectTestPlugin(new MaDecoderTestPlugin());
        controller.injectTestPlugin(zbar);

        List<TestResult> barcode = controller.runTest(picture("bar.png", "SF100", BarcodeFormat.CODE_128, 300, 100));
        List<TestResult> qr = controller.runTest(picture("qr.png", "CN-QR-1", BarcodeFormat.QR_CODE, 200, 200));

        assertEquals(2, barcode.size());
        assertEquals(Const.Type.ZBAR, barcode.get(0).decoderType);
        assertEquals("SF100", barcode.get(0).data);
        assertEquals(Const.Type.MA, barcode.get(1).decoderType);
        assertEquals("SF100", barcode.get(1).data);
        assertTrue(qr.get(0).success);
        assertEquals("CN-QR-1", qr.get(0).data);
        assertFalse(qr.get(1).success);
    }
}
