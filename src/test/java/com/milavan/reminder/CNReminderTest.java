package com.milavan.reminder;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.milavan.reminder.bean.CNOrder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNReminderTest {

    private static CNOrder order(String id, String phone, String tinyPhone, long assigned) {
        CNOrder o = new CNOrder();
        o.setTaskOrderId(id);
        o.setPhone(phone);
        o.setTinyPhone(tinyPhone);
        o.setTimeAssign(assigned);
        return o;
    }

    @Test
    public void callerIsMatchedToTodaysOrdersOnly() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        app.getSharedPreferences("cn-order-reminder", Context.MODE_PRIVATE).edit()
                .putString("orders_list_cache", JSON.toJSONString(Arrays.asList(
                        order("old", "13800000001", null, now - 25L * 3600 * 1000),
                        order("cached", "13800000002", null, now - 3600 * 1000))))
                .commit();

        CNReminder reminder = CNReminder.getInstance(app);
        assertNull(reminder.getOrder("13800000001"));
        assertEquals("cached", reminder.getOrder("13800000002").getTaskOrderId());

        reminder.updateOrders(Arrays.asList(order("new", "138****0003", "17000000003", now)));
        assertNull(reminder.getOrder("138****0003"));
        assertEquals("new", reminder.getOrder("17000000003").getTaskOrderId());

        reminder.setEnable(false);
        assertNull(reminder.getOrder("17000000003"));
        reminder.setEnable(true);
    }
}
