package com.milavan.cs.cubex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.milavan.bgx.mtop.SentRequests;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.sdk.user.R;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.task.BootManager;

import java.time.Duration;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Shares the app-start sandbox of StartUpTasksTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class CNCubeXPageActivityTest {

    private final boolean bgx = Switcher.BGX;
    private SentRequests sent;

    @Before
    public void signedIn() throws Exception {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.WEEXSDK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        sent = new SentRequests();
    }

    @After
    public void tearDown() {
        sent.close();
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private CNCubeXPageActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNCubeXPageActivity.class).putExtra("sceneName", "task_center");
        CNCubeXPageActivity page = Robolectric.buildActivity(CNCubeXPageActivity.class, intent).setup().get();
        assertTrue(0 < sent.count("mtop.alibaba.cybert.getLayoutProtocols", "\"sceneName\":\"task_center\""));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Without a gateway answer the scene's last protocol drives the page; with none the empty tip shows. */
    @Test
    public void unreachableGatewayFallsBackToTheScenesCachedProtocol() throws Exception {
        CNCubeXPageActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.cubex_empty_tip).getVisibility());
        first.finish();

        CacheManager.getInstance().daynamicPutString("task_centerprotocols", "{\"title\":\"Daily tasks\",\"components\":[{"
                + "\"dataBinding\":{\"apiName\":\"mtop.test.task.render\",\"apiVersion\":\"1.0\",\"param\":{\"param\":{\"pageCode\":\"tasks\"}}},"
                + "\"extraInfo\":{\"dataMapping\":{\"list\":\"data.list\"},\"navStyleMapping\":{\"navHidden\":\"false\",\"bgColor\":\"FFFFFF\",\"titleColor\":\"000000\"}}}]}");
        try {
            CNCubeXPageActivity cached = open();
            assertTrue(0 < sent.count("mtop.test.task.render", "\"pageCode\":\"tasks\""));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Daily tasks", ((TextView) cached.findViewById(R.id.cubex_toolbar_title)).getText().toString());
            cached.finish();
        } finally {
            CacheManager.getInstance().daynamicPutString("task_centerprotocols", "");
        }
    }

    /** A page whose view is taken down and built again, as on a return from the back stack, still gets its data. */
    @Test
    public void aRebuiltPageViewStillShowsTheScenesProtocol() throws Exception {
        String protocol = "{\"title\":\"Daily tasks\",\"components\":[{"
                + "\"dataBinding\":{\"apiName\":\"mtop.test.task.render\",\"apiVersion\":\"1.0\",\"param\":{\"param\":{\"pageCode\":\"tasks\"}}},"
                + "\"extraInfo\":{\"dataMapping\":{\"list\":\"data.list\"},\"navStyleMapping\":{\"navHidden\":\"false\",\"bgColor\":\"FFFFFF\",\"titleColor\":\"000000\"}}}]}";
        CacheManager.getInstance().daynamicPutString("task_centerprotocols", protocol);
        try {
            CNCubeXPageActivity page = open();
            FragmentManager fm = page.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.activity_page_cn_cubex);
            fm.beginTransaction().detach(fragment).commitNow();

            CacheManager.getInstance().daynamicPutString("task_centerprotocols", protocol.replace("Daily", "Weekly"));
            fm.beginTransaction().attach(fragment).commitNow();
            // The reload's gateway call answers from the network executor, then posts to the main thread.
            TextView title = page.findViewById(R.id.cubex_toolbar_title);
            long deadline = System.currentTimeMillis() + 10000;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            } while (!"Weekly tasks".equals(title.getText().toString()) && System.currentTimeMillis() < deadline);
            assertEquals("Weekly tasks", title.getText().toString());
            page.finish();
        } finally {
            CacheManager.getInstance().daynamicPutString("task_centerprotocols", "");
        }
    }
}
