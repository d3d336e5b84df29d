package com.milavan.reminder;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.reminder.bean.CNOrder;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNReminderTest {

    @After
    public void tearDown() {
        CNReminder reminder = CNReminder.getInstance(RuntimeEnvironment.getApplication());
        reminder.setEnable(true);
        reminder.isInit = false;
        reminder.sp = null;
        reminder.orderMap = new HashMap<>();
    }

    private static CNOrder order(String id, String phone, String tiny, long assigned) {
        CNOrder o = new CNOrder();
        o.setTaskOrderId(id);
        o.setPhone(phone);
        o.setTinyPhone(tiny);
        o.setTimeAssign(assigned);
        return o;
    }

    /** Forgets what is in memory, as a new process would, so the next getInstance reloads the cache. */
    private static CNReminder restarted() {
        CNReminder reminder = CNReminder.getInstance(RuntimeEnvironment.getApplication());
        reminder.isInit = false;
        reminder.orderMap = new HashMap<>();
        return CNReminder.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callerIsMatchedToTodaysOrderByPhoneOrMaskedNumberAcrossRestarts() {
        long now = System.currentTimeMillis();
        CNReminder reminder = CNReminder.getInstance(RuntimeEnvironment.getApplication());
        reminder.updateOrders(Arrays.asList(
                order("T1", "13900000001", "17000000001", now - 3600000L),
                order("T2", "139****0002", null, now - 3600000L),
                order("T3", "13900000003", null, now - 30L * 3600000L)));

        assertEquals("T1", reminder.getOrder("13900000001").getTaskOrderId());
        assertEquals("T1", reminder.getOrder("17000000001").getTaskOrderId());
        assertNull(reminder.getOrder("139****0002"));

        CNReminder again = restarted();
        assertEquals("T1", again.getOrder("17000000001").getTaskOrderId());
        assertNull(again.getOrder("13900000003"));   // assigned more than a day ago

        again.setEnable(false);
        assertNull(again.getOrder("13900000001"));
    }

    @Test
    public void anOrderWithoutTaskIdDoesNotHideTheOrdersAfterIt() {
        long now = System.currentTimeMillis();
        CNReminder reminder = CNReminder.getInstance(RuntimeEnvironment.getApplication());
        reminder.updateOrders(Arrays.asList(
                order("", "13900000009", null, now - 3600000L),
                order("T1", "13900000001", null, now - 3600000L)));

        assertEquals("T1", reminder.getOrder("13900000001").getTaskOrderId());
        assertEquals("T1", restarted().getOrder("13900000001").getTaskOrderId());
    }
}
