package com.milavan.sdk.taking.takedetail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.sdk.router.Router;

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
public class CabinetSendActivityTest {
    private TestGateway gateway;
    private ActivityController<CabinetSendActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        gateway.close();
    }

    private CabinetSendActivity open() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.whole.put("milavan.guoguo.graborder.queryorderdetailinfo", "{\"order_info\":{\"order_id\":\"8\",\"status_code\":2,"
                + "\"sender\":{\"name\":\"韩梅梅\",\"box_address\":\"A柜\"}}}");
        gateway.data.put("milavan.guoguo.graborder.fulfillboxopenbycourier", "{}");
        controller = Robolectric.buildActivity(CabinetSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra(CabinetSendActivity.PARAMS_ORDER_ID, "8"));
        final CabinetSendActivity activity = controller.setup().get();
        final View open = activity.findViewById(R.id.to_open_cabinet_view);
        TestGateway.await(() -> open.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aLockerOrderWaitingToOpenOpensTheCellRemotelyAndMovesToInspection() throws Exception {
        CabinetSendActivity activity = open();
        final View open = activity.findViewById(R.id.to_open_cabinet_view);
        assertEquals("8", gateway.call("milavan.guoguo.graborder.queryorderdetailinfo").get("order_id"));
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.cn_wait_collect_activity_header_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.to_inspect_view).getVisibility());

        final View inspect = activity.findViewById(R.id.to_inspect_view);
        open.findViewById(R.id.cn_open_cabinet_confirm_button).performClick();
        TestGateway.await(() -> inspect.getVisibility() == View.VISIBLE);
        assertEquals("8", gateway.call("milavan.guoguo.graborder.fulfillboxopenbycourier").get("order_id"));
        assertEquals(View.VISIBLE, inspect.getVisibility());
        assertEquals(View.GONE, open.getVisibility());
    }

    @Test
    public void aCancelPushForTheOrderClosesTheScreen() throws Exception {
        CabinetSendActivity activity = open();
        // as the start-up's route set-up does
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config().application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        TestGateway.push("{\"messageType\":17,\"order_id\":8}");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
