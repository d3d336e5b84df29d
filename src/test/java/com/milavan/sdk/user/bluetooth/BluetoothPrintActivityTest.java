package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothPrintActivityTest {
    private static final String METHOD = "milavan.guoguo.graborder.getdigitalmailno";
    private TestGateway gateway;
    private BluetoothPrintActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        Toasts.register(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("KM-300BU");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://bluetoothprint"))
                .putExtra("order_id", "O1").putExtra("sender_id", "S1").putExtra("predict_got_date", 1700000000000L);
        activity = Robolectric.buildActivity(BluetoothPrintActivity.class, intent).setup().get();
        TestGateway.await(() -> activity.findViewById(R.id.print).isEnabled());
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        Toasts.sContext = null;
    }

    private Button print() {
        return activity.findViewById(R.id.print);
    }

    @Test
    public void printAsksForTheDigitalMailNumberPrintsItAndReturnsTheCollectedOrder() throws Exception {
        assertEquals(activity.getString(R.string.cn_print_connect_success),
                ((android.widget.TextView) activity.findViewById(R.id.cn_text_printer_state)).getText().toString());
        gateway.data.put(METHOD, "{\"mail_no\":\"DM0001\",\"city_name\":\"C\"}");
        print().performClick();
        TestGateway.await(() -> activity.isFinishing());

        Map<String, String> sent = gateway.call(METHOD);
        assertEquals("O1", sent.get("order_id"));
        assertEquals("S1", sent.get("user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Order order = shadowOf(activity).getResultIntent().getParcelableExtra("scan_result");
        assertEquals("O1", order.getOrderId());
        assertEquals("S1", order.getSenderId());
        assertEquals(40L, order.getOrderStatus());
        assertEquals(1700000000000L, order.getPredictGotDate());
    }

    @Test
    public void aFailedPrintWithoutATipIsNotReportedAsDoneWhenThePrintTimeoutPasses() throws Exception {
        activity.onPrinting();
        activity.onPrintFailed("");
        ShadowLooper.idleMainLooper(BluetoothPrintActivity.TIMEOUT_PRINT + 1000, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.cn_print_again), print().getText().toString());
    }

    @Test
    public void aRefusedRequestShowsItsErrorAndPrintsNothingThenALaterPrintAsksAgain() throws Exception {
        print().performClick();
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(print().isEnabled());
        assertEquals(activity.getString(R.string.cn_print), print().getText().toString());

        gateway.data.put(METHOD, "{\"mail_no\":\"DM0002\"}");
        print().performClick();
        TestGateway.await(() -> activity.isFinishing());
        assertEquals(2, gateway.calls.size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
