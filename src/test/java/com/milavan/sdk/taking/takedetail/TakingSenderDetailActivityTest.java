package com.milavan.sdk.taking.takedetail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.sdk.router.Router;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakingSenderDetailActivityTest {
    static final String DETAIL = "milavan.guoguo.graborder.queryorderdetailinfo";
    static final String CHECK = "milavan.yima.order.validatecancel";
    private TestGateway gateway;
    private ActivityController<TakingSenderDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(DETAIL, "{\"order_info\":{\"order_id\":\"o5\",\"sender_id\":\"s5\",\"status_code\":2,"
                + "\"sender\":{\"name\":\"韩梅梅\",\"phone\":\"13800000005\",\"prov_name\":\"浙江\",\"city_name\":\"杭州\",\"area_name\":\"余杭\",\"address\":\"文一西路\"},"
                + "\"receiver\":{\"name\":\"李雷\",\"phone\":\"13900000009\",\"prov_name\":\"上海\",\"city_name\":\"上海\",\"area_name\":\"浦东\",\"address\":\"世纪大道\"}}}");
        gateway.data.put("milavan.guoguo.delivery.functionswitch", "{}");
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    private TakingSenderDetailActivity open() throws Exception {
        controller = Robolectric.buildActivity(TakingSenderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://takingsenderdetail?order_id=o5")));
        final TakingSenderDetailActivity activity = controller.setup().get();
        final TextView number = activity.findViewById(R.id.orderNumText);
        TestGateway.await(() -> "o5".contentEquals(number.getText()));
        return activity;
    }

    private static Intent cancelFromMenu(final TakingSenderDetailActivity activity) throws Exception {
        activity.findViewById(R.id.exceptionButton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.cancelButton).performClick();
        TestGateway.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadedOrderIsShownAndACancellableOneOpensTheReasonsPage() throws Exception {
        gateway.data.put(CHECK, "{\"reasons\":{\"string\":[\"联系不上寄件人\",\"寄件人不寄了\"]}}");
        TakingSenderDetailActivity activity = open();
        assertEquals("o5", gateway.call(DETAIL).get("order_id"));
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.senderNameText)).getText().toString());
        assertEquals("浙江杭州余杭文一西路", ((TextView) activity.findViewById(R.id.senderAddressText)).getText().toString());
        assertEquals(activity.getString(R.string.cn_button_input_code), ((TextView) activity.findViewById(R.id.inputCodeButton)).getText().toString());

        Intent cancel = cancelFromMenu(activity);
        assertEquals("o5", gateway.call(CHECK).get("order_id"));
        assertTrue(cancel.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_cancel_order"));
        assertTrue(cancel.getBooleanExtra(CancelOrderActivity.EXTRA_CAN_CANCEL, false));
        CancelOrderEntity entity = (CancelOrderEntity) cancel.getSerializableExtra(CancelOrderActivity.EXTRA_CANCEL_ORDER_ENTITY);
        assertEquals("s5", entity.senderId);
        assertEquals("李雷", entity.name);
        assertEquals("寄件人不寄了", entity.reasons[1]);
    }

    @Test
    public void aWaybillSubmittedPushClosesTheScreenAndTheScanScreenOpenedFromIt() throws Exception {
        // picked up: the button opens the waybill scan, whose screen listens for the same push
        gateway.data.put(DETAIL, gateway.data.get(DETAIL).replace("\"status_code\":2", "\"status_code\":5"));
        TakingSenderDetailActivity activity = open();
        activity.findViewById(R.id.inputCodeButton).performClick();
        Intent scanIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanMailNumberActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scanIntent, 0).activityInfo.name);
        ActivityController<ScanMailNumberActivity> scanController = Robolectric.buildActivity(ScanMailNumberActivity.class, scanIntent).setup();
        ScanMailNumberActivity scan = scanController.get();
        // as the start-up's SDK and route set-up do
        Toasts.register(RuntimeEnvironment.getApplication());
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config().application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        try {
            TestGateway.push("{\"messageType\":19,\"order_id\":\"O5\"}");
            assertEquals(activity.getString(R.string.cn_order_number_submited), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // the detail screen's listener left during the push; the scan screen's still got it
            Intent detail = shadowOf(scan).getNextStartedActivity();
            assertTrue(detail.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_order_detail"));
            assertEquals("O5", detail.getData().getQueryParameter("order_id"));
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            assertTrue(scan.isFinishing());
        } finally {
            scanController.pause().stop().destroy();
        }
    }

    @Test
    public void callCodeAndRouteTappedBeforeTheOrderHasLoadedDoNothing() throws Exception {
        gateway.data.remove(DETAIL);
        controller = Robolectric.buildActivity(TakingSenderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://takingsenderdetail?order_id=o5")));
        TakingSenderDetailActivity activity = controller.setup().get();
        TestGateway.await(() -> gateway.call(DETAIL) != null);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.telButton).performClick();
        activity.findViewById(R.id.inputCodeButton).performClick();
        activity.findViewById(R.id.navigateButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedCancelOpensThePageWithTheServersReason() throws Exception {
        TakingSenderDetailActivity activity = open();
        Intent refused = cancelFromMenu(activity);
        assertEquals(false, refused.getBooleanExtra(CancelOrderActivity.EXTRA_CAN_CANCEL, true));
        assertEquals("no data", refused.getStringExtra(CancelOrderActivity.EXTRA_FAIL_REASON));
    }
}
