package com.milavan.sdk.taking.orderlist;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNNavigateUrls;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.top.TestGateway;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderListFragmentTest {
    static final String MINE = "milavan.guoguo.graborder.querymygrouporders";
    static final String TASK = "{\"order_id\":\"%s\",\"status\":%d,\"package_send_type\":%d,\"expect_got_date_long\":%d,\"grasp_date\":\"2026-12-14 08:05:00\"}";

    private TestGateway gateway;
    private ActivityController<Host> controller;

    /** A titled SDK screen to hold the list, as the fragment's base class requires. */
    public static class Host extends ToolbarActivity {
        @Override
        protected int getLayoutResource() {
            return com.milavan.sdk.multi.operate.R.layout.cn_weex_container;
        }
    }

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        // the app's router task (start-up in other tests of this JVM) may have added its H5 page interceptor
        java.lang.reflect.Field targets = com.milavan.phoenix.Configuration.class.getDeclaredField("targetInterceptors");
        targets.setAccessible(true);
        ((java.util.List<?>) targets.get(Phoenix.configuration())).clear();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    private static String groups(String uncompleted) {
        long later = System.currentTimeMillis() + 2 * 3600 * 1000L;
        return "{\"is_end\":true,\"un_complete_task_group_list\":{\"task_group_dto\":[" + uncompleted + "]},"
                + "\"complete_task_list\":{\"task_group_dto\":[{\"group_addr\":\"西溪\",\"task_list\":{\"task_dto\":["
                + String.format(TASK, "o4", 40, 0, later) + "]}}]}}";
    }

    private RecyclerView open(final int rows) throws Exception {
        controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OrderListFragment()).commitNow();
        final RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestGateway.await(() -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void grabbedGroupsListPendingThenDoneAndRowsOpenTheCabinetPageOrTheDetail() throws Exception {
        long later = System.currentTimeMillis() + 2 * 3600 * 1000L;
        gateway.whole.put(MINE, groups(
                "{\"group_addr\":\"文一西路\",\"group_sender_name\":\"王\",\"task_list\":{\"task_dto\":[" + String.format(TASK, "o1", 20, 1, later) + "]}},"
                + "{\"group_addr\":\"文二路\",\"group_sender_name\":\"李\",\"task_list\":{\"task_dto\":["
                + String.format(TASK, "o2", 20, 1, later) + "," + String.format(TASK, "o3", 20, 1, later) + "]}}"));
        RecyclerView list = open(4);
        assertEquals("20", gateway.call(MINE).get("pagesize"));
        OrderListAdapter adapter = (OrderListAdapter) list.getAdapter();
        assertEquals(4, adapter.getList().size());

        View first = row(list, 0);
        assertEquals("待处理订单", text(first, R.id.order_category));
        assertEquals("王", text(first, R.id.name));
        assertEquals("订单号: o1", text(first, R.id.order_id));
        View group = row(list, 1);
        assertEquals(View.VISIBLE, group.findViewById(R.id.group_name).getVisibility());
        assertEquals("文二路", text(group, R.id.group_address));
        View done = row(list, 3);
        assertEquals("已处理订单", text(done, R.id.order_category));
        assertEquals("12-14 08:05", text(done, R.id.time));

        Host host = controller.get();
        first.performClick();
        Intent cabinet = shadowOf(host).getNextStartedActivity();
        assertTrue(cabinet.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith(CNNavigateUrls.getTakingCabinetSendPage()));
        assertEquals("o1", cabinet.getData().getQueryParameter("order_id"));
        done.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertTrue(detail.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_order_detail"));
        assertEquals("o4", detail.getData().getQueryParameter("order_id"));
    }

    @Test
    public void countdownTurnsAlertUnderHalfAnHourAndTimedOutAfterAndRefreshKeepsTheDoneTitle() throws Exception {
        long now = System.currentTimeMillis();
        gateway.whole.put(MINE, groups(
                "{\"task_list\":{\"task_dto\":[" + String.format(TASK, "o1", 20, 1, now + 20 * 60 * 1000L + 30000) + "]}},"
                + "{\"task_list\":{\"task_dto\":[" + String.format(TASK, "o2", 20, 1, now - 60000) + "]}}"));
        final RecyclerView list = open(3);

        String soon = text(row(list, 0), R.id.time);
        assertTrue(soon, soon.matches("00:(20|19):\\d\\d"));
        assertEquals("已超时", text(row(list, 1), R.id.time));

        // pull-to-refresh reloads page 0, whose first done row keeps its title
        gateway.whole.put(MINE, groups("").replace("o4", "o5"));
        ((OrderListFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).onRefresh();
        final android.support.v4.widget.SwipeRefreshLayout swipe = controller.get().findViewById(R.id.swipeRefreshLayout);
        TestGateway.await(() -> !swipe.isRefreshing());
        assertEquals(1, ((OrderListAdapter) list.getAdapter()).getList().size());
        assertEquals("订单号: o5", text(row(list, 0), R.id.order_id));
        assertEquals("已处理订单", text(row(list, 0), R.id.order_category));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.order_category).getVisibility());
    }
}
