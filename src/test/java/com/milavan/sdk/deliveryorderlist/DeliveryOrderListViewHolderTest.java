package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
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
public class DeliveryOrderListViewHolderTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    @Test
    public void rowOpensDetailForResultAndLongPressFinishesTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put("milavan.yima.dispatch.order.status.update", "{}");
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeliveryOrderListViewHolder row = new DeliveryOrderListViewHolder(activity, new FrameLayout(activity),
                R.layout.cn_delivery_order_list_item_new);
        DeliveryOrder order = com.alibaba.fastjson.JSON.parseObject(
                "{\"order_id\":\"o9\",\"mail_no\":\"M9\",\"receiver_phone\":\"13800000009\",\"receiver_address\":\"2号楼\"}", DeliveryOrder.class);
        row.setData(order, 4);

        ((android.support.v7.widget.RecyclerView.ViewHolder) row).itemView.findViewById(R.id.order_cell).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, detail.requestCode);
        assertEquals("deliveryorderdetail", detail.intent.getData().getAuthority());
        assertEquals("M9", detail.intent.getStringExtra("mail_number"));
        assertEquals(4, detail.intent.getIntExtra("orderPosition", -1));

        ((android.support.v7.widget.RecyclerView.ViewHolder) row).itemView.findViewById(R.id.order_cell).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.order.status.update") != null);
        Map<String, String> sent = gateway.call("milavan.yima.dispatch.order.status.update");
        assertEquals("o9", sent.get("order_id"));
        assertEquals("1", sent.get("status"));
        TestGateway.await(() -> !shadowOf(app).getBroadcastIntents().isEmpty()
                && "order_finished".equals(last(shadowOf(app).getBroadcastIntents()).getAction()));
        Intent finished = last(shadowOf(app).getBroadcastIntents());
        assertEquals("order_finished", finished.getAction());
        assertEquals("o9", finished.getStringExtra("order_id"));
    }

    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }
}
