package com.milavan.sdk.taking;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SubmitOrderReceiverManagerTest {

    @After
    public void tearDown() {
        SubmitOrderReceiverManager.unregister();
    }

    @Test
    public void submittedPushForRegisteredOrderClosesItsScreens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> closed = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent.getStringExtra("order_id"));
            }
        }, new IntentFilter("milavan.cpsdk.close.activity"));

        SubmitOrderReceiverManager.register(activity, "ORD1");
        TestGateway.push("{\"messageType\":18,\"order_id\":\"ORD1\"}");
        TestGateway.push("{\"message_type\":19,\"order_id\":\"ORD2\"}");
        assertEquals(0, closed.size());

        TestGateway.push("{\"messageType\":19,\"order_id\":\"ord1\"}");
        assertEquals(1, closed.size());
        assertEquals("ord1", closed.get(0));

        SubmitOrderReceiverManager.unregister();
        TestGateway.push("{\"messageType\":19,\"order_id\":\"ORD1\"}");
        assertEquals(1, closed.size());
    }
}
