package com.milavan.wireless.toolservice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolApi;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolSdk;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolServiceTest {

    private static void call(Activity page, String method, String params, final List<Object> got) {
        HeWeexContext c = new HeWeexContext(page, null, "tool", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
    }

    @Test
    public void scanScreenAnswersTheCallbackRegisteredUnderItsIdAndCloses() {
        // ToolService.scan starts this screen from its provider context without FLAG_ACTIVITY_NEW_TASK,
        // which Android refuses (reported); the screen is opened here with the extras scan gives it.
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        final List<Object> got = new ArrayList<>();
        ToolService.scanCallBacks.put("42", new com.milavan.wireless.hybridx.framework.he.CallBack<String>() {
            @Override public void onSuccess(String data) { got.add(data); }
            @Override public void onError(int code, String msg) { got.add(code); }
        });
        Intent open = new Intent(app, ScanActivity.class).putExtra(ScanActivity.PARAM_SCAN_TYPE, 2)
                .putExtra(ScanActivity.PARAM_LISTENER_ID, "42");

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, open).setup().get();
        scan.findViewById(R.id.album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent());

        assertEquals("[-101]", got.toString());
        assertTrue(scan.isFinishing());
        assertTrue(ToolService.scanCallBacks.isEmpty());
    }

    @Test
    public void codesDefaultTo350PxOcrIsRefusedAndTheClipboardRoundTrips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        HeManager.getInstance().registerHybridApi(HxToolApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxToolSdk sdk = HxToolSdk.getInstance();

        Bitmap qr = sdk.qrCode("https://a.example/x", 0, -1);
        assertEquals(350, qr.getWidth());
        assertEquals(350, qr.getHeight());
        assertEquals(200, sdk.barCode("SF1234567890", 200, 0).getWidth());

        List<Object> got = new ArrayList<>();
        call(page, "ocrPhone", "{\"path\":\"/sdcard/a.jpg\"}", got);
        call(page, "setClipboard", "{\"content\":\"M7\"}", got);
        call(page, "getClipboard", "{}", got);
        assertEquals(3, got.size());
        assertTrue(String.valueOf(got.get(0)), String.valueOf(got.get(0)).contains("1004"));
        assertTrue(String.valueOf(got.get(2)), String.valueOf(got.get(2)).contains("M7"));
        assertTrue(sdk.clearClipboard());
    }
}
