package com.milavan.sdk.util;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Field;
import java.util.Map;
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
public class ReadStatusManagerTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        ReadStatusManager.getInstance().stop();
        Field f = ReadStatusManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        gateway.close();
    }

    @Test
    public void statusesAreUploadedAfterAMinuteThenTheTimerStops() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.dispatch.updatereadstatus", "{}");
        OrderReadStatus status = new OrderReadStatus();
        status.setOrder_id("o7");
        status.setRead_action(2);
        ReadStatusManager manager = ReadStatusManager.getInstance();
        manager.add(status, 0);
        assertTrue(manager.isStart());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(null, gateway.call("milavan.yima.dispatch.updatereadstatus"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.updatereadstatus") != null);
        Map<String, String> sent = gateway.call("milavan.yima.dispatch.updatereadstatus");
        assertNotNull(sent);
        assertTrue(sent.get("param_list"), sent.get("param_list").contains("\"order_id\":\"o7\""));

        // the answer clears the pending statuses, so the next tick uploads nothing and stops
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(manager.isStart());
        assertEquals(1, gateway.calls.size());
    }
}
