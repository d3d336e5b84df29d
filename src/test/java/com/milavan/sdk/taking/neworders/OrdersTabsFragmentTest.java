package com.milavan.sdk.taking.neworders;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrdersTabsFragmentTest {
    static final String UNCOMPLETED = "milavan.guoguo.graborder.queryuncompletedorders";
    static final String COMPLETED = "milavan.guoguo.graborder.querycompletedorders";
    static final String TASK = "{\"task_id\":%d,\"order_id\":\"o%d\"}";

    private TestGateway gateway;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        CourierSDK.instance().preferences().edit().remove("has_shown_guide").commit();
        gateway.close();
    }

    private int count(String method) {
        int n = 0;
        synchronized (gateway.calls) {
            for (java.util.Map<String, String> call : gateway.calls) {
                n += method.equals(call.get("method")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void myOrdersTabLoadsUncompletedGroupsAndCompletedOrdersAndReloadsBothOnRefresh() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(UNCOMPLETED, "{\"uncompleted_task_group_list\":{\"task_group_dto\":["
                + "{\"task_list\":{\"task_dto\":[" + String.format(TASK, 1, 1) + "]}},"
                + "{\"task_list\":{\"task_dto\":[" + String.format(TASK, 2, 2) + "," + String.format(TASK, 3, 3) + "]}},"
                + "{\"task_list\":{\"task_dto\":[]}}]}}");
        gateway.data.put(COMPLETED, "{\"next_task_id\":0,\"completed_task_group_list\":{\"task_group_dto\":["
                + "{\"task_list\":{\"task_dto\":[" + String.format(TASK, 4, 4) + "," + String.format(TASK, 5, 5) + "]}}]}}");
        // the grab tab beside it loads too
        gateway.whole.put("milavan.guoguo.delivery.userinfo", "{\"userId\":\"u1\",\"statusDesc\":0}");
        gateway.whole.put("milavan.guoguo.courier.online.query", "{\"online\":true}");
        gateway.whole.put("milavan.guoguo.graborder.getavailabletasklist", "{\"has_next\":false}");
        CourierSDK.instance().preferences().edit().putBoolean("has_shown_guide", true).commit();

        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://home?tab=orderlist")));
        HomeActivity home = controller.setup().get();
        assertTrue(((RadioButton) home.findViewById(R.id.cn_order_list_radio)).isChecked());
        OrdersTabsFragment tabs = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersTabsFragment) {
                tabs = (OrdersTabsFragment) f;
            }
        }
        java.lang.reflect.Field pages = OrdersTabsFragment.class.getDeclaredField("tabs");
        pages.setAccessible(true);
        final UncompletedFragment uncompleted = (UncompletedFragment) ((Fragment[]) pages.get(tabs))[0];
        final CompletedFragment completed = (CompletedFragment) ((Fragment[]) pages.get(tabs))[1];
        TestGateway.await(() -> uncompleted.items.size() == 2 && completed.items.size() == 2);

        // a one-task group shows as its task, a larger one as the group, an empty one not at all
        assertEquals(2, uncompleted.items.size());
        assertTrue(uncompleted.items.contains(findOrder(uncompleted, "o1")));
        UncompletedTaskGroup group = null;
        for (Object item : uncompleted.items) {
            if (item instanceof UncompletedTaskGroup) {
                group = (UncompletedTaskGroup) item;
            }
        }
        assertEquals(2, group.tasks.size());
        assertEquals("o4", ((CompletedOrder) completed.items.get(0)).orderId);
        assertEquals("o5", ((CompletedOrder) completed.items.get(1)).orderId);

        final int before = count(UNCOMPLETED) + count(COMPLETED);
        home.refreshMyOrderList();
        TestGateway.await(() -> count(UNCOMPLETED) + count(COMPLETED) >= before + 2);
        assertEquals(before + 2, count(UNCOMPLETED) + count(COMPLETED));

        // a reassign-applying status push reloads the uncompleted orders
        final int loads = count(UNCOMPLETED);
        TestGateway.push("{\"messageType\":32}");
        TestGateway.await(() -> count(UNCOMPLETED) > loads);
        assertEquals(loads + 1, count(UNCOMPLETED));
    }

    private static Object findOrder(UncompletedFragment f, String orderId) {
        for (Object item : f.items) {
            if (item instanceof UncompletedOrder && orderId.equals(((UncompletedOrder) item).orderId)) {
                return item;
            }
        }
        return null;
    }
}
