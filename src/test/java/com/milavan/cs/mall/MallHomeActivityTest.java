package com.milavan.cs.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milavan.bgxlibrary.CommonRouter;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.intf.Mtop;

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
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Mtop, FilterManager> oldFilters = new HashMap<>();
    private final CommonRouter.OnLaunchListener recorder = new CommonRouter.OnLaunchListener() {
        @Override
        public void onLaunch(String key, int flags, Map<String, Object> extras) {
            launched.add(key);
        }
    };

    /** Records each gateway call (api and data) of every client instance, then hands it on. */
    private final class Sent implements FilterManager {
        private final FilterManager next;

        Sent(FilterManager next) {
            this.next = next;
        }

        @Override public void addBefore(IBeforeFilter filter) { if (next != null) next.addBefore(filter); }
        @Override public void addAfter(IAfterFilter filter) { if (next != null) next.addAfter(filter); }

        @Override
        public void start(String name, MtopContext context) {
            sent.add(context.mtopRequest.getApiName() + " " + context.mtopRequest.getData());
            if (next != null) next.start(name, context);
        }

        @Override
        public void callback(String name, MtopContext context) {
            if (next != null) next.callback(name, context);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Mtop> clients() throws Exception {
        Field f = Mtop.class.getDeclaredField("instanceMap");
        f.setAccessible(true);
        return (Map<String, Mtop>) f.get(null);
    }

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
        for (Mtop m : clients().values()) {
            oldFilters.put(m, m.getMtopConfig().filterManager);
            m.getMtopConfig().filterManager = new Sent(m.getMtopConfig().filterManager);
        }
    }

    @After
    public void tearDown() {
        for (Map.Entry<Mtop, FilterManager> e : oldFilters.entrySet()) {
            e.getKey().getMtopConfig().filterManager = e.getValue();
        }
        CommonRouter.getInstance().unregisterOnLaunchListener(recorder);
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private int uploads() throws InterruptedException {
        Thread.sleep(300);
        int n = 0;
        synchronized (sent) {
            for (String s : sent) {
                if (s.startsWith("mtop.milavan.td.courier.family.action.upload ") && s.contains("mall_browse_15s")) {
                    n++;
                }
            }
        }
        return n;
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
