package com.milavan.sdk.taking.takedetail;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.top.TestGateway;

import java.util.Map;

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
public class SubmitMailNumberActivityTest {
    private TestGateway gateway;
    private ActivityController<SubmitMailNumberActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        SubmitOrderReceiverManager.unregister();
        gateway.close();
    }

    @Test
    public void scannedNumberWithChosenCompanyIsSubmittedAfterConfirmation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put("milavan.guoguo.graborder.submitmailnowithcpcode", "{}");
        Intent start = new Intent(app, SubmitMailNumberActivity.class)
                .putExtra("order_id", "T1").putExtra("sender_id", "S1").putExtra("scan_result", "YT123");
        controller = Robolectric.buildActivity(SubmitMailNumberActivity.class, start).setup();
        SubmitMailNumberActivity activity = controller.get();
        // the company picker's choice: its code rides on the name view's tag
        activity.findViewById(R.id.submit_mailno_activity_cp_tv).setTag("YTO");

        activity.findViewById(R.id.submit_mailno_activity_submit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> gateway.call("milavan.guoguo.graborder.submitmailnowithcpcode") != null);
        Map<String, String> sent = gateway.call("milavan.guoguo.graborder.submitmailnowithcpcode");
        assertEquals("T1", sent.get("order_id"));
        assertEquals("YT123", sent.get("mail_no"));
        assertEquals("YTO", sent.get("cp_code"));
    }
}
