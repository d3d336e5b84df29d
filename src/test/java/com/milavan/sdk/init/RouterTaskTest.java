package com.milavan.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.home.WelcomeActivity;
import com.milavan.cs.home.YiMaEntryActivity;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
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

// Own sandbox (the named package holds no classes): the start-up tasks fill the routers' singletons.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.sdk.init.routes")
public class RouterTaskTest {

    private final boolean bgx = Switcher.BGX;
    private CsApp app;
    private Activity host;

    @Before
    public void startAfterConsent() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        idleUntil(TaskGenerator.ROUTER);
        idleUntil(TaskGenerator.BGX_ROUTES);
        signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what start-up opened
        }
    }

    @After
    public void tearDown() {
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private static void idleUntil(String task) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(task) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(task, BootManager.getInstance().isInited(task));
    }

    private static void signIn() {
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        CNSessionManager.getInstance().saveCnLoginInfo(login);
    }

    /** The screen that Android picks for the next started activity, by the manifest's filters. */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
        return info == null ? "nothing for " + next : info.activityInfo.name;
    }

    /** The router task loads the SDK router's tables, so a key opens its screen by its link. */
    @Test
    public void startUpLoadsRouteKeysOfTheSdkRouter() {
        assertTrue(Phoenix.navigation(host, "delivery_sms_send_record").start());
        assertEquals(SendRecordActivity.class.getName(), nextScreen());
    }

    /** The courier SDK opens the delivery map by its key in the SDK router's tables. */
    @Test
    public void courierSdkOpensTheDeliveryMapForASignedInCourier() {
        CourierSDK.instance().navigateToDeliveryMap(host);
        assertEquals(DeliveryMapActivity.class.getName(), nextScreen());
    }

    /** An app link reaches the entry screen, which hands its page key to the welcome screen until that has set the app up. */
    @Test
    public void appLinkReachesTheEntryScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bgxclient://open?pageKey=order_map"));
        assertEquals(YiMaEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(YiMaEntryActivity.class, link).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order_map?pageKey=order_map", next.getStringExtra("jumpKey"));
    }
}
