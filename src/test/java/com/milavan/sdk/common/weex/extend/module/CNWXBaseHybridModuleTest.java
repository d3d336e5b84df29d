package com.milavan.sdk.common.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.sdk.verify.rpverify.PureLocalRpVerifyActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXBaseHybridModuleTest {

    private Application app;
    private Activity screen;
    private WXSDKInstance page;
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Object data) {
            answers.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class);
        WXSDKEngine.registerModule("CNCFaceAuth", CNWXFaceAuthModule.class);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(screen);
    }

    @After
    public void tearDown() {
        CNWXBaseHybridModule.hasCall = false;
    }

    private void call(String module, String method, Object... args) {
        page.callModule(module, method, new JSONArray(Arrays.asList(args)));
    }

    private Intent nextStarted() {
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void permissionsDetectMarksAGroupAuthorizedOnlyWhenAllItsPermissionsAreGranted_andAppDetailOpens() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        call("baseHybrid", "permissionsDetect", "[{\"name\":\"camera\",\"permissions\":[\"" + Manifest.permission.CAMERA
                + "\"]},{\"name\":\"photo\",\"permissions\":[\"" + Manifest.permission.CAMERA + "\",\""
                + Manifest.permission.ACCESS_FINE_LOCATION + "\"]}]", callback);
        com.alibaba.fastjson.JSONArray groups = JSON.parseArray(String.valueOf(answers.get(0).get("data")));
        assertTrue(groups.getJSONObject(0).getBooleanValue("authorized"));
        assertFalse(groups.getJSONObject(1).getBooleanValue("authorized"));

        call("baseHybrid", "jumpToAppDetail");
        Intent detail = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        assertEquals("package:" + app.getPackageName(), detail.getDataString());
    }

    @Test
    public void qrImageIsDecodedAndPhotoRemoved_unreadableOrMissingFilesFail() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("MAIL-778812", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File png = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        call("baseHybrid", "decodeQRImg", "file://" + png.getPath(), callback);
        assertEquals(true, answers.get(0).get("success"));
        assertEquals("MAIL-778812", answers.get(0).get("data"));
        call("baseHybrid", "decodeQRImg", new File(app.getCacheDir(), "none.png").getPath(), callback);
        assertEquals(false, answers.get(1).get("success"));

        call("baseHybrid", "removePhoto", "file://" + png.getPath(), callback);
        assertEquals(true, answers.get(2).get("success"));
        assertFalse(png.exists());
        call("baseHybrid", "removePhoto", png.getPath(), callback);
        assertEquals(false, answers.get(3).get("success"));
        assertEquals("文件不存在", answers.get(3).get("error"));
        File notes = new File(app.getFilesDir(), "notes.txt");
        assertTrue(notes.createNewFile());
        call("baseHybrid", "removePhoto", notes.getPath(), callback);
        assertEquals(false, answers.get(4).get("success"));
        assertTrue(notes.exists());
    }

    @Test
    public void uniformCheckOpensLocalCheckScreen_faceAuthWithoutTokenFails() {
        call("baseHybrid", "startPureLocalRpVerify", "uniform", "uniform", callback);
        Intent check = nextStarted();
        assertEquals(PureLocalRpVerifyActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("工服检测", check.getStringExtra("title"));
        assertEquals("uniform", check.getStringExtra("type"));

        call("CNCFaceAuth", "start", "", callback);
        assertEquals(false, answers.get(0).get("success"));
        assertEquals("人脸认证Token为空", answers.get(0).get("error"));
    }

    @Test
    public void phoneCallDialsOrCallsByPermission_andSmsComposerGetsAllNumbers() throws Exception {
        call("baseHybrid", "makePhoneCall", "13800000001", callback);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals(true, answers.get(0).get("success"));
        assertTrue(CNWXBaseHybridModule.hasCall);

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call("baseHybrid", "makePhoneCall", "13800000002", callback);
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());

        call("baseHybrid", "sendMessage", java.net.URLEncoder.encode(
                "{\"phoneNumbers\":\"13800000001,13800000002\",\"content\":\"Parcel ready\"}", "utf-8"), callback);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001;13800000002", sms.getDataString());
        assertEquals("Parcel ready", sms.getStringExtra("sms_body"));
    }
}
