package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.wireless.zbar.Result;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanMailNumberActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        resetCourierSdk();
    }

    @After
    public void tearDown() throws Exception {
        SubmitOrderReceiverManager.unregister();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void scannedWaybillIsReturnedAndPassedToSubmitPageWithTheOrder() {
        Intent start = new Intent(Intent.ACTION_VIEW,
                Uri.parse("cp://scanmailno?order_id=O-31&sender_id=S-4&take_package_spend_time=90000"));
        ScanMailNumberActivity activity = Robolectric.buildActivity(ScanMailNumberActivity.class, start).setup().get();
        Result scan = new Result();
        scan.setContents("YT7788990011");

        activity.handleResult(scan);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("YT7788990011", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
        assertTrue(activity.isFinishing());
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitMailNumberActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("O-31", submit.getStringExtra("order_id"));
        assertEquals("S-4", submit.getStringExtra("sender_id"));
        assertEquals(90000L, submit.getLongExtra("take_package_spend_time", 0));
        assertEquals("YT7788990011", submit.getStringExtra("scan_result"));
    }
}
