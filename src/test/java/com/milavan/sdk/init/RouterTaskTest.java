package com.milavan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.KuaidiManager;
import com.milavan.sdk.sendrecord.SendRecordActivity;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// Own sandbox (the named package holds no classes): the start-up tasks fill the routers' singletons.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.sdk.init.routes")
public class RouterTaskTest {

    private final boolean bgx = Switcher.BGX;

    @After
    public void tearDown() {
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private Activity host;

    @Before
    public void startUpSignedIn() throws Exception {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.ROUTER) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(BootManager.getInstance().isInited(TaskGenerator.ROUTER));
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The start-up graph's router task loads the SDK router's tables, so a key opens its screen. */
    @Test
    public void afterStartUpARouteKeyOpensItsScreen() {
        assertTrue(Phoenix.navigation(host, "delivery_sms_send_record").start());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("sendrecord", next.getData().getHost());
        assertEquals(SendRecordActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    /** A key that the tables give as an H5 page reaches the app's H5 service with the table's page. */
    @Test
    public void anH5KeyStartsItsPageInTheH5Service() throws Exception {
        // As the home screen does: the idle graph's Nebula task hands H5Util its config.
        BootManager.getInstance().start(host.getApplicationContext(), new TaskGenerator().getIdleTask());
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.NEBULA) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        KuaidiManager.openFushi(host);

        String started = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HostH5Service")) {
            started += item.msg;
        }
        assertTrue(started, started.contains("url=https://page.milavan.com/courierreward/courier-reward/index.html"));
    }
}
