package com.milavan.sdk.deliverymap;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupItemProviderTest {
    private TestGateway gateway;
    private ActivityController<DeliveryMapActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        gateway.close();
        PreferencesUtils.putBoolean("map_guide", false);
    }

    @Test
    public void confirmedAllDoneOnACardCompletesTheGroupOnServerAndMap() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(DeliveryMapActivityTest.GROUPS, DeliveryMapActivityTest.DATA);
        gateway.data.put("milavan.yima.dispatch.orderlist.status.update", "{}");
        PreferencesUtils.putBoolean("map_guide", true);
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = DeliveryMapActivityTest.openLoaded(controller);
        final OrderGroup g1 = ((GaoDeMapPresenter) activity.mapPresenter).mOrderGroupListWrap.orderList.get(0);

        RecyclerView pager = activity.findViewById(R.id.viewpager);
        RecyclerView.Adapter adapter = pager.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(pager, adapter.getItemViewType(0));
        adapter.bindViewHolder(card, 0);
        assertEquals("文一西路", ((TextView) card.itemView.findViewById(R.id.groupName)).getText().toString());
        card.itemView.findViewById(R.id.finishAllOrders).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> g1.unCompleteCount == 0);

        Map<String, String> sent = gateway.call("milavan.yima.dispatch.orderlist.status.update");
        assertEquals("o1,o2", sent.get("order_id_list"));
        assertEquals("1", sent.get("status"));
        assertEquals(2, g1.completeCount);
        assertEquals(0, g1.unCompleteList.orderList.size());
        assertEquals(1, g1.completeList.orderList.get(1).getStatus());
        assertEquals("待派 0 / 已完成 3", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The group-SMS button hands the host app's contact contract the phones of the group's uncompleted orders. */
    @Test
    public void groupMessageSendsThePhonesOfUncompletedOrdersToTheHostsContract() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(DeliveryMapActivityTest.GROUPS, DeliveryMapActivityTest.DATA);
        PreferencesUtils.putBoolean("map_guide", true);
        final List<Object> sent = new ArrayList<>();
        Field contract = CourierSDK.class.getDeclaredField("orderContactContract");
        contract.setAccessible(true);
        contract.set(CourierSDK.instance(), (OrderContactContract) (action, phones) -> {
            sent.add(action);
            sent.add(new TreeMap<>(phones));
        });
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = DeliveryMapActivityTest.openLoaded(controller);
        RecyclerView pager = activity.findViewById(R.id.viewpager);
        RecyclerView.Adapter adapter = pager.getAdapter();
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(pager, adapter.getItemViewType(position));
            adapter.bindViewHolder(card, position);
            card.itemView.findViewById(R.id.sendGroupMessage).performClick();
        }
        contract.set(CourierSDK.instance(), null);

        // the second group has no uncompleted order, so it sends nothing
        assertEquals("[sendMessage, {o1=1380000001, o2=1380000002}]", sent.toString());
    }
}
