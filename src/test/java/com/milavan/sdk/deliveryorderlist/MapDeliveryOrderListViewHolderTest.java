package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.cs.init.TaskGenerator;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.init.CourierSdkInitTask;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.TestGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapDeliveryOrderListViewHolderTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    @Test
    public void rowOpensTheOrderDetailAndLongPressFinishesTheOrderOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put("milavan.yima.dispatch.order.status.update", "{}");
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapDeliveryOrderListViewHolder row = new MapDeliveryOrderListViewHolder(activity, new FrameLayout(activity),
                R.layout.cn_delivery_order_list_item_map, new MapMarkerIndexPair(null, 1));
        DeliveryOrder order = com.alibaba.fastjson.JSON.parseObject(
                "{\"order_id\":\"o7\",\"mail_no\":\"M7\",\"receiver_phone\":\"13800000007\",\"receiver_address\":\"1号楼\"}", DeliveryOrder.class);
        row.setData(order, 3);

        ((android.support.v7.widget.RecyclerView.ViewHolder) row).itemView.findViewById(R.id.order_cell).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("deliveryorderdetail", detail.getData().getAuthority());
        assertEquals("M7", detail.getData().getQueryParameter("mail_number"));
        assertEquals("3", detail.getData().getQueryParameter("orderPosition"));
        assertEquals("intent.action.close.fragment", last(shadowOf(app).getBroadcastIntents()).getAction());

        ((android.support.v7.widget.RecyclerView.ViewHolder) row).itemView.findViewById(R.id.order_cell).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> "order_finished".equals(last(shadowOf(app).getBroadcastIntents()).getAction()));
        Map<String, String> sent = gateway.call("milavan.yima.dispatch.order.status.update");
        assertEquals("o7", sent.get("order_id"));
        assertEquals("1", sent.get("status"));
        Intent finished = last(shadowOf(app).getBroadcastIntents());
        assertEquals("order_finished", finished.getAction());
        assertEquals("o7", finished.getStringExtra("order_id"));
        assertTrue(sent.containsKey("sign"));
    }

    /** The row's call button goes through the app's order contact (set at start-up) to the dialler with the order's phone. */
    @Test
    public void callButtonOpensTheDiallerWithTheOrdersPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        new CourierSdkInitTask(TaskGenerator.COURIERSDK, false).doTask();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapDeliveryOrderListViewHolder row = new MapDeliveryOrderListViewHolder(activity, new FrameLayout(activity),
                R.layout.cn_delivery_order_list_item_map, new MapMarkerIndexPair(null, 1));
        row.setData(com.alibaba.fastjson.JSON.parseObject(
                "{\"order_id\":\"o8\",\"receiver_phone\":\"13800000008\"}", DeliveryOrder.class), 0);

        ((android.support.v7.widget.RecyclerView.ViewHolder) row).itemView.findViewById(R.id.action_make_phone_call).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000008", dial.getDataString());
    }

    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }
}
