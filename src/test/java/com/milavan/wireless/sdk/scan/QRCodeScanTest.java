package com.milavan.wireless.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaPictureEngineServiceImpl;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.encode.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {

    @Test
    public void generatedQrCodeDecodesBackAndBarOnlyModeIgnoresIt() throws Exception {
        Bitmap qr = QRCodeUtil.createQRCode("CN123456789", 300);

        MaScanResult result = new CNMaPictureEngineServiceImpl().process(qr, MaEngineType.QRCODE);
        assertEquals("CN123456789", result.text);

        assertNull(new CNMaPictureEngineServiceImpl().process(qr, MaEngineType.BAR));
    }

    @Test
    public void chineseContentDecodesBackUnchanged() throws Exception {
        Bitmap qr = QRCodeUtil.createQRCode("王五 北京路1号", 300);
        assertEquals("王五 北京路1号", new CNMaPictureEngineServiceImpl().process(qr, MaEngineType.QRCODE).text);
    }

    @Test
    public void blankPictureHasNoCode() {
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(new CNMaPictureEngineServiceImpl().process(blank, MaEngineType.DEFAULT));
    }
}
