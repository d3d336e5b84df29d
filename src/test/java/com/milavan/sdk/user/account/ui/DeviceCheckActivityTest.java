package com.milavan.sdk.user.account.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A new device is confirmed by a code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCheckActivityTest {
    private static final String SEND = "milavan.member.wireless.courier.senddevicechangedcheckcode";
    private static final String CHECK = "milavan.member.wireless.courier.checkdevicechangedcode";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void codeIsSentOnOpenAndCheckedWithTheServersSecurityCode() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        // the SDK's start-up task registers the toast helper with the application
        Toasts.register(RuntimeEnvironment.getApplication());
        gateway.data.put(SEND, "{\"mobile\":\"138****0002\",\"security_code\":\"d-1\"}");
        gateway.data.put(CHECK, "true");
        DeviceCheckActivity activity = Robolectric.buildActivity(DeviceCheckActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://device.check"))).setup().get();
        TextView sentTo = activity.findViewById(R.id.label2);
        TestGateway.await(() -> sentTo.getText().toString().contains("138****0002"));
        assertEquals("Code sent to 138****0002", sentTo.getText().toString());
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());

        ((EditText) activity.findViewById(R.id.codeInput)).setText("12");
        activity.findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.account_code_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(gateway.call(CHECK));

        ((EditText) activity.findViewById(R.id.codeInput)).setText("9876");
        activity.findViewById(R.id.submitButton).performClick();
        // the check runs off the main thread; its answer then re-logs the account in, which is
        // left queued here
        for (int i = 0; i < 100 && gateway.call(CHECK) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("d-1", gateway.call(CHECK).get("security_code"));
        assertEquals("9876", gateway.call(CHECK).get("check_code"));
    }
}
