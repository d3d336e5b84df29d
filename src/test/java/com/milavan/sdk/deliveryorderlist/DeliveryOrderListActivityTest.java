package com.milavan.sdk.deliveryorderlist;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Field;
import java.util.HashMap;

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
public class DeliveryOrderListActivityTest {
    private TestGateway gateway;
    private ActivityController<DeliveryOrderListActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    @Test
    public void moreMenuOpensSmsSendRecordAndTemplateManagement() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        DeliveryOrderListActivity activity = controller.get();
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.grouporderlist.get") != null);

        activity.findViewById(R.id.more_btn).performClick();
        Field f = DeliveryOrderListActivity.class.getDeclaredField("mMenu");
        f.setAccessible(true);
        PopupWindow menu = (PopupWindow) f.get(activity);
        assertTrue(menu.isShowing());
        View content = menu.getContentView();

        content.findViewById(R.id.menu_item_notification_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals("sendrecord", record.getData().getAuthority());
        content.findViewById(R.id.menu_item_template_management).performClick();
        Intent templates = shadowOf(activity).getNextStartedActivity();
        assertEquals("smstemplateeditmode", templates.getData().getAuthority());
    }

    @Test
    public void scanOpensScanModeForResultAndItsReturnedIdsAreFetchedAgain() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        DeliveryOrderListActivity activity = controller.get();
        Field f = DeliveryOrderListActivity.class.getDeclaredField("mAdapter");
        f.setAccessible(true);
        DeliveryGroupOrderTabListAdapter adapter = (DeliveryGroupOrderTabListAdapter) f.get(activity);
        TestGateway.await(() -> adapter.isRequestFinished());
        assertTrue(adapter.isRequestFinished());

        activity.gotoScan();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, scan.requestCode);
        assertEquals("cp://scanmode", scan.intent.getDataString());
        assertTrue(DeliveryOrderListActivity.sOrders != null);

        Intent back = new Intent().putExtra(DeliveryOrderListActivity.PARAM_ORDER_IDS, new String[]{"o1", "o2"});
        shadowOf(activity).receiveResult(scan.intent, -1, back);
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.list.specified.get") != null);
        assertEquals("o1,o2", gateway.call("milavan.yima.dispatch.list.specified.get").get("order_ids"));
    }
}
