package com.milavan.wireless.sdk.router.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.common.weex.base.SingleTaskWXContainerActivity;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Own sandbox (the named package holds no classes): the start-up tasks fill the routers' singletons.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.wireless.sdk.router.extra.deeplink")
public class SchemeFilterActivityTest {

    private final boolean bgx = Switcher.BGX;

    @After
    public void tearDown() {
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    /** A tms://bgx link goes to this screen, which routes it by the app's table to the page's container. */
    @Test
    public void deepLinkIsRoutedToThePageOfItsKey() throws Exception {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.BGX_ROUTES) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(BootManager.getInstance().isInited(TaskGenerator.BGX_ROUTES));
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        CNSessionManager.getInstance().saveCnLoginInfo(login);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tms://bgx/bgx/choose-cp-account"));
        assertEquals(SchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeFilterActivity screen = Robolectric.buildActivity(SchemeFilterActivity.class, link).create().get();

        assertTrue(screen.isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("single-task-weex", page.getData().getHost());
        assertEquals(SingleTaskWXContainerActivity.class.getName(),
                app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
    }
}
