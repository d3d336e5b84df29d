package com.milavan.sdk.deliveryorderlist;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.DeliveryMapActivityTest;
import com.milavan.sdk.deliverymap.GaoDeMapPresenter;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.top.TestGateway;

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
public class DeliveryOrderListFragmentTest {
    private TestGateway gateway;
    private ActivityController<DeliveryMapActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        gateway.close();
        PreferencesUtils.putBoolean("map_guide", false);
    }

    @Test
    public void cardOpensTheGroupSheetWhoseAllDeliveredMovesOrdersToTheCompletedTab() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(DeliveryMapActivityTest.GROUPS, DeliveryMapActivityTest.DATA);
        gateway.data.put("milavan.yima.dispatch.orderlist.status.update", "{}");
        PreferencesUtils.putBoolean("map_guide", true);
        controller = Robolectric.buildActivity(DeliveryMapActivity.class);
        DeliveryMapActivity activity = DeliveryMapActivityTest.openLoaded(controller);
        final OrderGroup mapGroup = ((GaoDeMapPresenter) activity.mapPresenter).mOrderGroupListWrap.orderList.get(0);

        RecyclerView pager = activity.findViewById(R.id.viewpager);
        RecyclerView.ViewHolder card = pager.getAdapter().createViewHolder(pager, pager.getAdapter().getItemViewType(0));
        pager.getAdapter().bindViewHolder(card, 0);
        card.itemView.findViewById(R.id.top_block).performClick();
        final DeliveryOrderListFragment sheet = activity.getmDeliveryOrderListFragment();
        TestGateway.await(() -> sheet.isAdded() && sheet.getView() != null);

        View root = sheet.getView();
        assertEquals("文一西路", ((TextView) root.findViewById(R.id.group_name)).getText().toString());
        assertEquals("待派(2)", ((TextView) root.findViewById(R.id.dispatch_tv)).getText().toString());
        MapDeliveryOrderListTabAdapter adapter = sheet.mAdapter;
        assertEquals(3, adapter.getItemCount()); // tag header and two orders

        RecyclerView list = root.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder header = (RecyclerView.ViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(0));
        ((RecyclerView.Adapter) adapter).bindViewHolder(header, 0);
        header.itemView.findViewById(R.id.all_delivered).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> mapGroup.unCompleteCount == 0);

        assertEquals("o1,o2", gateway.call("milavan.yima.dispatch.orderlist.status.update").get("order_id_list"));
        assertEquals("已完成(2)", ((TextView) root.findViewById(R.id.complete_tv)).getText().toString());
        assertEquals(2, mapGroup.completeList.orderList.size());
        root.findViewById(R.id.complete_rl).performClick();
        assertEquals(2, adapter.getList().size());
        assertTrue(root.findViewById(R.id.complete_tv).isEnabled());
    }
}
