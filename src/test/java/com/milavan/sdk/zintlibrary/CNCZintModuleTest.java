package com.milavan.sdk.zintlibrary;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.CNCZintModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {CNCZintModuleTest.NoZintLibrary.class, CNCZintModuleTest.QrEncoder.class})
public class CNCZintModuleTest {

    /** The native zint library is absent on this machine: its load is skipped. */
    @Implements(CNCZintModule.class)
    public static class NoZintLibrary {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** Stand-in for the native QR encoder: encodes with zxing into packed RGB pixels, as the native side hands them over. */
    @Implements(ZintQRCode.class)
    public static class QrEncoder {
        @Implementation
        public static ZintCodeResult encodeQRCode(String data, int width, int height) throws Exception {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height);
            ZintCodeResult result = new ZintCodeResult();
            result.width = matrix.getWidth();
            result.height = matrix.getHeight();
            result.data = new byte[result.width * result.height * 3];
            for (int y = 0; y < result.height; y++) {
                for (int x = 0; x < result.width; x++) {
                    byte v = matrix.get(x, y) ? 0 : (byte) 0xFF;
                    Arrays.fill(result.data, (y * result.width + x) * 3, (y * result.width + x) * 3 + 3, v);
                }
            }
            return result;
        }
    }

    @Test
    public void pageGetsTheFileUriOfTheEncodedQrCode() throws Exception {
        final List<Object> answers = new ArrayList<>();
        WXSDKEngine.registerModule("CNCZintSdk", CNCZintModule.class);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        JSONArray args = new JSONArray();
        args.add("{\"code\":\"SF1234567890\",\"width\":120,\"height\":120}");
        args.add(new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        });

        page.callModule("CNCZintSdk", "encodeQRCode", args);

        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(true, answer.getBoolean("success"));
        File png = new File(Uri.parse(answer.getJSONObject("data").getString("url")).getPath());
        assertTrue(png.getName(), png.getName().startsWith("qr_code_") && png.getName().endsWith(".png"));
        assertTrue(png.length() > 0);
    }

    @Test
    public void nativePixelBytesBecomeOpaqueColoursWithoutSignSpill() {
        // two rows of two pixels of packed RGB as the native side gives them, with bytes above 127
        Bitmap bitmap = ZintBitmap.createBitmap(new byte[]{(byte) 0xFF, 0x10, (byte) 0x80, 0, 0, 0,
                1, 2, 3, (byte) 0x90, (byte) 0xA0, (byte) 0xB0}, 2, 2);
        assertEquals(0xFFFF1080, bitmap.getPixel(0, 0));
        assertEquals(0xFF000000, bitmap.getPixel(1, 0));
        assertEquals(0xFF010203, bitmap.getPixel(0, 1));
        assertEquals(0xFF90A0B0, bitmap.getPixel(1, 1));
    }
}
