package com.milavan.cs.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgx.mtop.SentRequests;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Own sandbox; the mall classes are instrumented so that their clock is the looper's (idleFor).
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.mall")
public class MallHomeActivityTest {

    private final boolean bgx = Switcher.BGX;
    private final List<String> launched = new ArrayList<>();
    private SentRequests sent;
    private final CommonRouter.OnLaunchListener recorder = new CommonRouter.OnLaunchListener() {
        @Override
        public void onLaunch(String key, int flags, Map<String, Object> extras) {
            launched.add(key);
        }
    };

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
        CommonRouter.getInstance().registerOnLaunchListener(recorder);
        sent = new SentRequests();
    }

    @After
    public void tearDown() {
        sent.close();
        CommonRouter.getInstance().unregisterOnLaunchListener(recorder);
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private int uploads() throws InterruptedException {
        return sent.count("mtop.milavan.td.courier.family.action.upload", "mall_browse_15s");
    }

    @Test
    public void mallOpensCartAndOrdersAndReportsABrowseOfMoreThanTenSecondsOnce() throws Exception {
        ActivityController<MallHomeActivity> mall = Robolectric.buildActivity(MallHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        mall.get().findViewById(R.id.cart_entrance).performClick();
        mall.get().findViewById(R.id.order_entrance).performClick();
        assertEquals(2, launched.size());
        assertTrue(launched.get(0).contains("/cart/index.html"));
        assertTrue(launched.get(1).contains("/olist/index.html"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        mall.pause();
        assertEquals(0, uploads());
        mall.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        mall.pause();
        assertEquals(1, uploads());
        mall.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        mall.pause();
        assertEquals(1, uploads());
        mall.stop().destroy();
    }
}
