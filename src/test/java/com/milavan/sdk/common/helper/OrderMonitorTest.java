package com.milavan.sdk.common.helper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.service.ServiceContainer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderMonitorTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Field f = OrderMonitor.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Order order(String id, int serviceType) {
        Order order = new Order();
        order.setOrderId(id);
        order.setServiceType(serviceType);
        return order;
    }

    @Test
    public void serviceTypeOneOrderGetsOneDelayAlarmUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();

        OrderMonitor.getInstance().addOrder(order("9001", 1));
        OrderMonitor.getInstance().addOrder(order("9001", 1));
        OrderMonitor.getInstance().addOrder(order("9002", 2));

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - now;
        assertEquals(120_000, delay, 5_000);
        assertEquals("9001", shadowOf(alarm.operation).getSavedIntent().getStringExtra(OrderMonitor.INTENT_KEY_ORDER_ID));

        OrderMonitor.getInstance().removeOrder("9001");
        assertNull(alarms.getNextScheduledAlarm());
    }
}
