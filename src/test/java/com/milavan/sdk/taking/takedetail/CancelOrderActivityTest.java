package com.milavan.sdk.taking.takedetail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.top.TestGateway;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelOrderActivityTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        Phoenix.apply(new HashMap<String, Target>());
        if (gateway != null) {
            gateway.close();
        }
    }

    @Test
    public void chosenReasonIsSubmittedAndTheUncompletedListOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Toasts.register(app);
        gateway = new TestGateway(app);
        gateway.data.put("milavan.yima.order.validateandcancel", "1");
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        CancelOrderEntity entity = new CancelOrderEntity();
        entity.orderId = "o9";
        entity.senderId = "s9";
        entity.name = "Li Lei";
        entity.address = "1号楼";
        entity.reasons = new String[]{"联系不上寄件人", "寄件人不寄了"};
        Intent intent = new Intent(app, CancelOrderActivity.class)
                .putExtra(CancelOrderActivity.EXTRA_CAN_CANCEL, true)
                .putExtra(CancelOrderActivity.EXTRA_CANCEL_ORDER_ENTITY, entity);
        CancelOrderActivity activity = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();

        assertEquals("订单号: o9", ((TextView) activity.findViewById(R.id.tv_orderId)).getText().toString());
        RadioGroup reasons = activity.findViewById(R.id.radioGroup);
        assertEquals(2, reasons.getChildCount());
        reasons.check(2);
        activity.findViewById(R.id.btn_cancel).performClick();
        TestGateway.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Map<String, String> sent = gateway.call("milavan.yima.order.validateandcancel");
        assertEquals("o9", sent.get("order_id"));
        assertEquals("s9", sent.get("sender_id"));
        assertEquals("寄件人不寄了", sent.get("cancel_reason"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_order_uncompleted_list"));
    }

    @Test
    public void anUncancellableOrderShowsTheReasonAndMissingExtrasCloseTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        CancelOrderActivity refused = Robolectric.buildActivity(CancelOrderActivity.class, new Intent(app, CancelOrderActivity.class)
                .putExtra(CancelOrderActivity.EXTRA_FAIL_REASON, "已超过可取消时间")).setup().get();
        assertEquals(View.VISIBLE, refused.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.cancel_order_layout).getVisibility());
        assertTrue(((TextView) refused.findViewById(R.id.fail_reason)).getText().toString().contains("已超过可取消时间"));

        CancelOrderActivity empty = Robolectric.buildActivity(CancelOrderActivity.class, new Intent(app, CancelOrderActivity.class)
                .putExtra(CancelOrderActivity.EXTRA_CAN_CANCEL, true)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
