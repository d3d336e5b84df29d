package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryDetailActivityTest {
    private TestGateway gateway;
    private ActivityController<DeliveryDetailActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        gateway.close();
    }

    private DeliveryDetailActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://deliveryorderdetail")).setPackage(app.getPackageName())
                .putExtra("mail_number", "MN1").putExtra("orderPosition", 3);
        Intent resolved = new Intent(intent).setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(DeliveryDetailActivity.class, resolved).setup();
        return controller.get();
    }

    @Test
    public void loadsTheOrderAndItsSmsRecordsAndReturnsTheLastSmsStatusOnBack() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.dispatch.getitem", "{\"order_id\":\"o1\",\"mail_no\":\"MN1\",\"receiver_phone\":\"13900000001\"}");
        gateway.whole.put("milavan.yima.sms.record.single.query",
                "{\"message_record_list\":{\"yima_message_record_dto\":[{\"status\":2},{\"status\":1}]}}");
        DeliveryDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestGateway.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920); // the loading row asks for the SMS records when it is shown
        TestGateway.await(() -> activity.deliveryDetailFragment.getLastMsgStatus() == 2);
        assertEquals("MN1", gateway.call("milavan.yima.dispatch.getitem").get("mail_no"));
        assertEquals("o1", gateway.call("milavan.yima.sms.record.single.query").get("order_id"));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("orderPosition", -9));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("lastSmsStatus", -9));
    }

    @Test
    public void failedLoadTellsTheCourierAndLeaves() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        Toasts.register(RuntimeEnvironment.getApplication());
        DeliveryDetailActivity activity = open();
        TestGateway.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("订单详情加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutUserWordAndWithAnEmptyLabelListShowsItsHeader() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.dispatch.getitem",
                "{\"order_id\":\"o1\",\"mail_no\":\"MN1\",\"receiver_phone\":\"13900000001\",\"receiver_label_list\":{\"string\":[]}}");
        DeliveryDetailActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestGateway.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.user_message_view).getVisibility());
    }
}
