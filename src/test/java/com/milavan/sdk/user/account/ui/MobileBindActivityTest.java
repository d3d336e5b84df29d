package com.milavan.sdk.user.account.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone number by a code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileBindActivityTest {
    private static final String SEND = "milavan.member.wireless.courier.sendbindingcpmobilecode";
    private static final String CHECK = "milavan.member.wireless.courier.checkcpmobilecode";
    private TestGateway gateway;
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        MobileBindActivity.setCallback(null);
        gateway.close();
    }

    @Test
    public void newNumberIsBoundWithTheServersSecurityCode() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        // the SDK's start-up task registers the toast helper with the application
        Toasts.register(RuntimeEnvironment.getApplication());
        gateway.data.put(SEND, "{\"security_code\":\"sec-8\"}");
        gateway.data.put(CHECK, "{\"biz_success\":true,\"biz_data\":true}");
        MobileBindActivity.setCallback(new MobileBindActivity.Callback() {
            public void onSuccess() {
                results.add("ok");
            }

            public void onFail() {
                results.add("fail");
            }
        });
        MobileBindActivity activity = Robolectric.buildActivity(MobileBindActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://mobile.bind"))).setup().get();
        EditText phone = activity.findViewById(R.id.phoneInput);

        phone.setText("1380000000");
        activity.findViewById(R.id.sendButton).performClick();
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.account_mobile_input_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(gateway.call(SEND));

        phone.setText("13800000001");
        activity.findViewById(R.id.sendButton).performClick();
        TestGateway.await(() -> activity.getString(R.string.account_code_send_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", gateway.call(SEND).get("cp_mobile"));

        ((EditText) activity.findViewById(R.id.codeInput)).setText("123");
        activity.findViewById(R.id.submitButton).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.account_code_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(gateway.call(CHECK));

        ((EditText) activity.findViewById(R.id.codeInput)).setText("1234");
        activity.findViewById(R.id.submitButton).performClick();
        TestGateway.await(() -> !results.isEmpty());
        assertEquals("sec-8", gateway.call(CHECK).get("security_code"));
        assertEquals("1234", gateway.call(CHECK).get("check_code"));
        assertEquals("[ok]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
