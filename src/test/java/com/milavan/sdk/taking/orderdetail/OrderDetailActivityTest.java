package com.milavan.sdk.taking.orderdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.top.TestGateway;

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
public class OrderDetailActivityTest {
    static final String DETAIL = "milavan.guoguo.graborder.queryorderdetailinfo";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private OrderDetailActivity open(int status, String phone) throws Exception {
        gateway.whole.put(DETAIL, "{\"order_info\":{\"order_id\":\"o7\",\"status_code\":" + status
                + ",\"box_open_code\":\"123456\",\"sender\":{\"name\":\"Han Mei\",\"ali_phone_no\":\"" + phone + "\",\"box_address\":\"A柜\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "o7");
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestGateway.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.cn_order_detail_fragment_container) != null);
        return activity;
    }

    @Test
    public void theOrdersStatusPicksTheCancelledRejectedOrDetailViewAndTheSenderCanBeCalled() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        OrderDetailActivity cancelled = open(4, "17000000001");
        assertEquals("o7", gateway.call(DETAIL).get("order_id"));
        Fragment shown = cancelled.getSupportFragmentManager().findFragmentById(R.id.cn_order_detail_fragment_container);
        assertTrue(shown instanceof OrderCancelFragment);
        assertEquals("Han Mei", ((TextView) cancelled.findViewById(R.id.cn_order_detail_activity_header_name)).getText().toString());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cn_order_detail_activity_cabinet_code).getVisibility());
        cancelled.findViewById(R.id.cn_order_detail_activity_header_phone).performClick();
        assertEquals("tel:17000000001", shadowOf(cancelled).getNextStartedActivity().getDataString());

        OrderDetailActivity rejected = open(9, "");
        assertTrue(rejected.getSupportFragmentManager().findFragmentById(R.id.cn_order_detail_fragment_container) instanceof OrderRejectFragment);
        // the relay number has run out: a notice instead of the dialer
        rejected.findViewById(R.id.cn_order_detail_activity_header_phone).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(rejected).getNextStartedActivity());

        assertTrue(open(2, "17000000001").getSupportFragmentManager()
                .findFragmentById(R.id.cn_order_detail_fragment_container) instanceof OrderDetailFragment);
    }
}
