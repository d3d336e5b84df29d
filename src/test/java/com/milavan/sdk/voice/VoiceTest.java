package com.milavan.sdk.voice;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.base.service.BgxConfigService;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.init.LiteOrmTask;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTest {
    private final LinkedBlockingQueue<String> spoken = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        Voice.stop();
        org.robolectric.util.ReflectionHelpers.setStaticField(VoiceReadUtil.class, "ttsManager", null);
        LiteOrmManager.getInstance().deleteAll(OrderNew.class);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        TestGateway.resetCourierSdk();
    }

    private static void order(long endFromNow, String doneEnd) {
        OrderNew o = new OrderNew();
        o.expectPeroidEnd = String.valueOf(CourierSDK.instance().getServerTimeMillis() + endFromNow);
        o.donePeroidEnd = doneEnd;
        LiteOrmManager.getInstance().save(o);
    }

    private String next() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            String s = spoken.poll(50, TimeUnit.MILLISECONDS);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void remindsOfOrdersEnteringTheLastHalfHourAndOfThoseJustOverdue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        TestGateway.resetCourierSdk();
        new LiteOrmTask("Liteorm", false).doTask();
        LiteOrmManager.getInstance().deleteAll(OrderNew.class);
        // the speech engine the app hands in (OperateSDK)
        VoiceReadUtil.setTTSManager(new ITTSAdapter() {
            @Override
            public void readText(String text) {
                spoken.add(text);
            }

            @Override
            public void readText(String text, String voice, int speed, int pitch, int volume) {
                spoken.add(text);
            }

            @Override
            public void release() {
            }
        });

        order(29 * 60 * 1000 + 30 * 1000, null);
        order(10 * 60 * 1000, null);
        order(-30 * 1000, null);
        order(-2 * 60 * 60 * 1000, null);
        order(-20 * 1000, "123");
        Voice.check();
        // each text goes to the engine on its own worker, so they may arrive in either order
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("您有2个订单即将超时了", "您有2个订单已经超时了")),
                new java.util.HashSet<>(java.util.Arrays.asList(next(), next())));

        LiteOrmManager.getInstance().deleteAll(OrderNew.class);
        order(10 * 60 * 1000, null);
        order(-2 * 60 * 60 * 1000, null);
        Voice.check();
        assertNull(next());
    }
}
