package com.milavan.sdk.deliverymap;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.init.CourierSdkInitTask;
import com.milavan.sdk.top.TestGateway;

import java.util.Arrays;
import java.util.Map;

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

    /** The group-SMS button goes through the app's order contact (set at start-up) to the SMS template list of the group's uncompleted orders. */
    @Test
    public void groupMessageOpensTheSmsTemplatesForTheUncompletedOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put(DeliveryMapActivityTest.GROUPS, DeliveryMapActivityTest.DATA);
        PreferencesUtils.putBoolean("map_guide", true);
        new CourierSdkInitTask(TaskGenerator.COURIERSDK, false).doTask();
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = DeliveryMapActivityTest.openLoaded(controller);
        RecyclerView pager = activity.findViewById(R.id.viewpager);
        RecyclerView.Adapter adapter = pager.getAdapter();
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(pager, adapter.getItemViewType(position));
            adapter.bindViewHolder(card, position);
            card.itemView.findViewById(R.id.sendGroupMessage).performClick();
        }

        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsTemplateListActivity.class.getName(), sms.getComponent().getClassName());
        String[] orderIds = sms.getStringArrayExtra(SmsTemplateListActivity.PARAM_ORDERIDS);
        Arrays.sort(orderIds);
        assertEquals("[o1, o2]", Arrays.toString(orderIds));
        assertEquals(SmsTemplateListActivity.TYPE_MULTI_MESSAGE_ORDER, sms.getIntExtra(SmsTemplateListActivity.PARAM_ENTRANCETYPE, 0));
        // the second group has no uncompleted order, so it opens nothing
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
