package com.milavan.sdk.common.widget.verify;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyPhoneDialogTest {

    private TestGateway gateway;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void codeIsSentToThePhoneThenVerifiedAndListenerToldOnce() throws Exception {
        gateway.data.put("milavan.yima.common.code.send", "{}");
        gateway.data.put("milavan.yima.common.code.verify", "{}");
        final List<String> passed = new ArrayList<>();
        VerifyPhoneDialog dialog = new VerifyPhoneDialog(screen, "13800000001");
        dialog.setOnSuccessListener(() -> passed.add("ok"));
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        TextView getCode = shown.findViewById(R.id.get_code);

        TestGateway.await(() -> !getCode.isEnabled());
        assertEquals("13800000001", gateway.call("milavan.yima.common.code.send").get("mobile"));
        assertEquals("60秒", getCode.getText().toString());

        ((EditText) shown.findViewById(R.id.code)).setText("12");
        shown.findViewById(R.id.positive).performClick();
        assertNull(gateway.call("milavan.yima.common.code.verify")); // too short: not sent

        ((EditText) shown.findViewById(R.id.code)).setText("4821");
        shown.findViewById(R.id.positive).performClick();
        TestGateway.await(() -> !passed.isEmpty());
        Map<String, String> verify = gateway.call("milavan.yima.common.code.verify");
        assertEquals("4821", verify.get("codes"));
        assertEquals(1, passed.size());
        assertFalse(shown.isShowing());
    }

    @Test
    public void invalidNumberAndRefusedCodeNeverReachSuccess() throws Exception {
        new VerifyPhoneDialog(screen, "23800000001");
        assertTrue(gateway.calls.isEmpty());

        final List<String> passed = new ArrayList<>();
        VerifyPhoneDialog dialog = new VerifyPhoneDialog(screen, "13800000002");
        dialog.setOnSuccessListener(() -> passed.add("ok"));
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        TestGateway.await(() -> gateway.call("milavan.yima.common.code.send") != null);
        idleBriefly();
        TextView getCode = shown.findViewById(R.id.get_code);
        assertTrue(getCode.isEnabled()); // the gateway refused to send: no countdown

        ((EditText) shown.findViewById(R.id.code)).setText("9999");
        shown.findViewById(R.id.positive).performClick();
        TestGateway.await(() -> gateway.call("milavan.yima.common.code.verify") != null);
        idleBriefly();
        assertTrue(passed.isEmpty());
        assertTrue(shown.isShowing());
    }

    private static void idleBriefly() throws Exception {
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
