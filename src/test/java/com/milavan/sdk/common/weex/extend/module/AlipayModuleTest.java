package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayModuleTest {

    private Activity screen;
    private WXSDKInstance page;
    private final BlockingQueue<Map<?, ?>> answers = new ArrayBlockingQueue<>(4);
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add((Map<?, ?>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("CNCAlipay", AlipayModule.class);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(screen);
    }

    @Test
    public void withholdOpensThePaymentAppWithTheUrlWhenInstalled_elseAsksToInstall() {
        page.callModule("CNCAlipay", "gotoAlipayWithhold", new JSONArray(Arrays.<Object>asList("https://w.local/sign", callback)));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PackageInfo payApp = new PackageInfo();
        payApp.packageName = "com.eg.android.AlipayGphone";
        Shadows.shadowOf(screen.getPackageManager()).installPackage(payApp);
        page.callModule("CNCAlipay", "gotoAlipayWithhold", new JSONArray(Arrays.<Object>asList("https://w.local/sign", callback)));
        Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=https://w.local/sign", open.getDataString());
    }

    @Test
    public void authCodeIsRefusedWhenThePaymentAppDoesNotAuthorise() throws Exception {
        page.callModule("CNCAlipay", "getAuthCode", new JSONArray(Arrays.<Object>asList("app_id=1&scope=auth_user", callback)));
        Map<?, ?> answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals(false, answer.get("success"));
        assertNull(answer.get("data"));
    }
}
