package com.milavan.sdk.scanmode;

import android.app.Application;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanModeOrderListActivityTest {

    @After
    public void tearDown() throws Exception {
        DeliveryOrderListActivity.sOrders = null;
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static DeliveryOrder order(String id, String mailNo) {
        DeliveryOrder order = new DeliveryOrder();
        order.setOrderId(id);
        order.setMailNo(mailNo);
        order.setReceiverPhone("13800000000");
        return order;
    }

    private static Result scan(String text) {
        Result result = new Result();
        result.setContents(text);
        return result;
    }

    @Test
    public void scannedOrdersOfTheListMoveToTopAndOthersAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        resetCourierSdk();
        DeliveryOrderListActivity.sOrders = new ArrayList<>(Arrays.asList(order("1", "YT001"), order("2", "YT002")));
        ScanModeOrderListActivity activity = Robolectric.buildActivity(ScanModeOrderListActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.order_number_tv);

        activity.handleResult(scan("YT002"));
        activity.handleResult(scan("YT001"));
        assertEquals("共2件", count.getText().toString());

        activity.handleResult(scan("YT001"));
        assertEquals(activity.getString(R.string.cn_your_order_has_in_your_list), ShadowToast.getTextOfLatestToast());
        assertEquals("共2件", count.getText().toString());

        activity.handleResult(scan("YT999"));
        assertEquals(activity.getString(R.string.cn_your_scan_order_is_not_in_your_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheManualAddDialogWithBackScansAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        resetCourierSdk();
        DeliveryOrderListActivity.sOrders = new ArrayList<>(Arrays.asList(order("1", "YT001")));
        ScanModeOrderListActivity activity = Robolectric.buildActivity(ScanModeOrderListActivity.class).setup().get();
        ZBarScannerView scanner = activity.findViewById(R.id.zbar_view);

        activity.findViewById(R.id.add_btn).performClick();
        assertFalse((Boolean) ReflectionHelpers.getField(scanner, "canScan"));

        // back key or a touch outside cancels the dialog instead of its cancel button
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue((Boolean) ReflectionHelpers.getField(scanner, "canScan"));
    }
}
