package com.milavan.sdk.deliverymap;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.top.TestGateway;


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
public class DeliveryMapActivityTest {
    public static final String GROUPS = "milavan.yima.dispatch.map.grouporderlist.get";
    static final String ORDER = "{\"order_id\":\"%s\",\"group_id\":\"%s\",\"mail_no\":\"M%s\",\"receiver_phone\":\"1380000%s\",\"receiver_address\":\"1号楼\"}";
    public static final String DATA = "{\"un_complete_count\":3,\"complete_count\":1,\"daily_group_list\":{\"doc_daily_dispatch_group_item\":["
            + "{\"group_id\":\"g1\",\"group_name\":\"文一西路\",\"un_complete_count\":2,\"usr_word_count\":1,\"latitude\":\"30.28\",\"longitude\":\"120.02\","
            + "\"complete_list\":{\"doc_daily_dispatch_item\":[]},\"un_complete_list\":{\"doc_daily_dispatch_item\":[" + String.format(ORDER, "o1", "g1", "1", "001") + "," + String.format(ORDER, "o2", "g1", "2", "002") + "]}},"
            + "{\"group_id\":\"g2\",\"group_name\":\"余杭塘路\",\"un_complete_count\":0,\"complete_count\":1,\"latitude\":\"30.29\",\"longitude\":\"120.03\","
            + "\"complete_list\":{\"doc_daily_dispatch_item\":[" + String.format(ORDER, "o3", "g2", "3", "003") + "]}}]}}";

    private TestGateway gateway;
    private ActivityController<DeliveryMapActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(GROUPS, DATA);
        gateway.data.put("milavan.yima.dispatch.activity.urls", "{\"url_list\":{\"urls\":[\"https://act.example/recent\"]}}");
        PreferencesUtils.putBoolean("map_guide", true);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        gateway.close();
        PreferencesUtils.putBoolean("map_guide", false);
        DeliveryOrderListActivity.sOrders = null;
    }

    public static DeliveryMapActivity openLoaded(ActivityController<DeliveryMapActivity> c) throws Exception {
        final DeliveryMapActivity activity = c.setup().get();
        final RecyclerView pager = activity.findViewById(R.id.viewpager);
        TestGateway.await(() -> pager.getAdapter().getItemCount() == 2);
        return activity;
    }

    private DeliveryMapActivity open() throws Exception {
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        return openLoaded(controller);
    }

    @Test
    public void mapLoadsGroupsAsCardsWithCountsAndFiltersAndReloads() throws Exception {
        DeliveryMapActivity activity = open();
        RecyclerView pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("待派 3 / 已完成 1", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.only_uncomplete).performClick();
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals("g1", ((OrderGroup) ((com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter) pager.getAdapter()).getItem(0)).groupId);
        activity.findViewById(R.id.only_uncomplete).performClick();
        assertEquals(2, pager.getAdapter().getItemCount());

        int before = gateway.calls.size();
        activity.findViewById(R.id.refresh).performClick();
        TestGateway.await(() -> gateway.calls.size() > before);
        assertEquals(GROUPS, gateway.calls.get(gateway.calls.size() - 1).get("method"));
    }

    @Test
    public void withoutTheGuideFlagTheGuideOpensAndTheMapCloses() throws Exception {
        PreferencesUtils.putBoolean("map_guide", false);
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = controller.setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensScanModeWithTheLoadedOrdersAndTheRecentActivityPage() throws Exception {
        DeliveryMapActivity activity = open();
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.activity.urls") != null);
        activity.findViewById(R.id.more_btn).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);

        menu.getContentView().findViewById(R.id.menu_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cp://scanmode", scan.getDataString());
        assertEquals(3, DeliveryOrderListActivity.sOrders.size());
        shadowOf(activity).clearNextStartedActivities();

        TestGateway.await(() -> {
            menu.getContentView().findViewById(R.id.menu_recentActivity).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("https://act.example/recent"));
    }

    @Test
    public void orderPushOfType30UpdatesItsGroupAndOtherTypesAreIgnored() throws Exception {
        DeliveryMapActivity activity = open();
        GaoDeMapPresenter presenter = (GaoDeMapPresenter) activity.mapPresenter;
        OrderGroup g1 = presenter.mOrderGroupListWrap.orderList.get(0);

        TestGateway.push("{\"messageType\":31,\"order_id\":\"o1\",\"group_id\":\"g1\"}");
        assertEquals(1, g1.usrWordCount);

        TestGateway.push("{\"messageType\":30,\"order_id\":\"o1\",\"group_id\":\"g1\",\"status\":0,\"usr_word\":\"放门口\"}");
        assertEquals(2, g1.usrWordCount);
        assertEquals("放门口", g1.unCompleteList.orderList.get(0).getUserWord());
        assertSame(g1, presenter.mOrderGroupListWrap.orderList.get(0));
    }

    @Test
    public void aReloadGivesTheScanScreenEachOrderOnce() throws Exception {
        DeliveryMapActivity activity = open();
        gateway.data.put(GROUPS, DATA.replace("{\"un_complete_count\":3,", "{\"un_complete_count\":4,"));
        activity.findViewById(R.id.refresh).performClick();
        TextView title = activity.findViewById(R.id.toolbar_title);
        TestGateway.await(() -> title.getText().toString().startsWith("待派 4"));
        assertEquals("待派 4 / 已完成 1", title.getText().toString());

        activity.findViewById(R.id.more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_scan).performClick();
        assertEquals(3, DeliveryOrderListActivity.sOrders.size());
    }

    @Test
    public void filtersWorkWhenTheFirstGroupHasNoCoordinates() throws Exception {
        gateway.data.put(GROUPS, DATA.replace("\"doc_daily_dispatch_group_item\":[",
                "\"doc_daily_dispatch_group_item\":[{\"group_id\":\"g0\",\"group_name\":\"无坐标\",\"un_complete_count\":0,\"complete_count\":1},"));
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = controller.setup().get();
        RecyclerView pager = activity.findViewById(R.id.viewpager);
        TestGateway.await(() -> pager.getAdapter().getItemCount() == 3);
        assertEquals(3, pager.getAdapter().getItemCount());

        activity.findViewById(R.id.only_uncomplete).performClick();
        assertEquals(2, pager.getAdapter().getItemCount());
        activity.findViewById(R.id.only_uncomplete).performClick();
        assertEquals(3, pager.getAdapter().getItemCount());
        com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter cards =
                (com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter) pager.getAdapter();
        assertEquals("g0", ((OrderGroup) cards.getItem(0)).groupId);
        assertEquals("g1", ((OrderGroup) cards.getItem(1)).groupId);
        assertEquals("g2", ((OrderGroup) cards.getItem(2)).groupId);
    }

    @Test
    public void aNewCompletedOrderPushIsAddedToItsGroupsCompletedList() throws Exception {
        DeliveryMapActivity activity = open();
        OrderGroup g2 = ((GaoDeMapPresenter) activity.mapPresenter).mOrderGroupListWrap.orderList.get(1);

        TestGateway.push("{\"messageType\":30,\"order_id\":\"o4\",\"group_id\":\"g2\",\"status\":1}");
        assertEquals(2, g2.completeList.orderList.size());
        assertEquals("o4", g2.completeList.orderList.get(1).getOrderId());
        assertEquals(2, g2.completeCount);
    }
}
