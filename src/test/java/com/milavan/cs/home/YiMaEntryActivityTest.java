package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YiMaEntryActivityTest {

    private static void resetCourierSdk() throws Exception {
        Field instance = CourierSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        resetCourierSdk();
    }

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        resetCourierSdk();
    }

    private static Intent open(Intent intent) {
        // It closes inside onCreate, where Android stops its start.
        YiMaEntryActivity entry = Robolectric.buildActivity(YiMaEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    @Test
    public void linksWhileSignedOutGoToWelcomeWithTheirJumpKey() throws Exception {
        assertEquals("wb_task", open(new Intent().putExtra("routerKey", "wb_task")).getStringExtra("jumpKey"));
        assertEquals("order_detail?id=7", open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("baoguoxia://com.milavan.baoguoxia/order_detail?id=7"))).getStringExtra("jumpKey"));
        assertEquals("scan?pageKey=scan&x=1", open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("bgxclient://open?pageKey=scan&x=1"))).getStringExtra("jumpKey"));

        String plain = "https://page.portal.example/act?id=3";
        assertEquals(plain, open(new Intent(Intent.ACTION_VIEW, Uri.parse(plain))).getStringExtra("jumpKey"));
        String options = URLEncoder.encode("{\"url\":\"wb_mine\",\"params\":{\"tab\":2}}", "utf-8");
        Intent withOptions = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://page.portal.example/act?__linkOptions__=" + options)));
        assertEquals("wb_mine", withOptions.getStringExtra("jumpKey"));
        assertEquals("{\"tab\":2}", withOptions.getStringExtra("extra"));
    }

    /** Android sends shared spreadsheets, the app's scheme links and its universal links to this screen. */
    @Test
    public void manifestSendsSharedSheetsAndAppLinksHere() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent sheet = new Intent(Intent.ACTION_SEND).setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        for (Intent link : new Intent[]{sheet,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bgxclient://open?pageKey=scan")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("baoguoxia://com.milavan.baoguoxia/order_detail")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://page-daily.portal.example/act"))}) {
            assertEquals(link.toString(), YiMaEntryActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        }
    }
}
