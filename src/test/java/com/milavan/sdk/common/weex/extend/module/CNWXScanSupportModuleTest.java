package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXScanSupportModuleTest {

    @Test
    public void hardwareScanBroadcastsReachThePageUntilItUnregisters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Map<String, Object>> scans = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void invokeAndKeepAlive(Object data) {
                scans.add((Map<String, Object>) data);
            }
        };
        WXSDKEngine.registerModule("scanSupport", CNWXScanSupportModule.class);
        WXSDKInstance page = new WXSDKInstance(app);

        assertEquals("mode_mobile", page.callModule("scanSupport", "checkDeviceMode", new JSONArray()));
        page.callModule("scanSupport", "registerScanReceiver",
                new JSONArray(Arrays.<Object>asList("com.scanner.SCAN_RESULT", "barcode", callback)));
        app.sendBroadcast(new Intent("com.scanner.SCAN_RESULT").putExtra("barcode", " YT123456 "));
        shadowOf(Looper.getMainLooper()).idle();
        page.callModule("scanSupport", "unregisterScanReceiver", new JSONArray());
        app.sendBroadcast(new Intent("com.scanner.SCAN_RESULT").putExtra("barcode", "YT999"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, scans.size());
        assertEquals("YT123456", ((JSONObject) scans.get(0).get("data")).getString("result"));
    }
}
