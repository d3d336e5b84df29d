package com.milavan.cs.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.model.User;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old sign-up: bind a phone with a company, confirm the registration info, register. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindActivityTest {
    private static final String CPS = "milavan.member.wireless.courier.getcouriercps";
    private static final String SEND = "milavan.member.wireless.courier.sendregistercheckcode";
    private static final String CHECK = "milavan.member.wireless.courier.getregistercheckinfo";
    private static final String REGISTER = "milavan.member.wireless.courier.register";
    private TestGateway gateway;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(app);
        // the SDK's start-up task registers the toast helper with the application
        Toasts.register(app);
        User user = new User();
        user.setReal_name("李四");
        CsApp.instance().setUser(user, false);
    }

    @After
    public void tearDown() throws Exception {
        CsApp.instance().setUser(null, false);
        gateway.close();
    }

    @Test
    public void bindsThePhoneThenConfirmsAndRegistersWithTheAuthCode() throws Exception {
        gateway.data.put(CPS, "{\"cp_list\":{\"courier_cp_dto\":[{\"cp_code\":\"K_STO\",\"cp_name\":\"申通\",\"partner_code\":\"STO\"}]}}");
        gateway.data.put(SEND, "{\"security_code\":\"sec-1\"}");
        gateway.data.put(CHECK, "{\"biz_success\":true,\"biz_data\":{\"display_info\":\"{\\\"网点\\\":\\\"西湖\\\"}\",\"cn_user_info\":{\"name\":\"李四\",\"cpCode\":\"K_STO\"}}}");
        MobileBindActivity activity = Robolectric.buildActivity(MobileBindActivity.class,
                new Intent(app, MobileBindActivity.class).putExtra("auth_code", "auth-9")).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());

        // no companies kept yet: the picker asks the gateway for them
        activity.findViewById(R.id.select_company).performClick();
        TestGateway.await(() -> CsApp.instance().getDataKeeper().get("register_cp_list", new com.litesuits.common.data.cipher.Base64Cipher()) != null);
        activity.findViewById(R.id.select_company).performClick();
        activity.findViewById(R.id.cp_picker_confirm).performClick();
        assertEquals("申通", ((TextView) activity.findViewById(R.id.cpName)).getText().toString());

        ((EditText) activity.findViewById(R.id.phoneNumET)).setText("13900000002");
        activity.findViewById(R.id.send_code).performClick();
        TestGateway.await(() -> !activity.findViewById(R.id.send_code).isEnabled());
        assertEquals("13900000002", gateway.call(SEND).get("mobile"));

        ((EditText) activity.findViewById(R.id.codeET)).setText("5678");
        activity.findViewById(R.id.submitButton).performClick();
        TestGateway.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("sec-1", gateway.call(CHECK).get("security_code"));
        assertEquals("5678", gateway.call(CHECK).get("check_code"));
        assertEquals("K_STO", gateway.call(CHECK).get("cp_code"));
        Intent sure = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterSureActivity.class.getName(), sure.getComponent().getClassName());

        RegisterSureActivity confirm = Robolectric.buildActivity(RegisterSureActivity.class, sure).setup().get();
        LinearLayout rows = confirm.findViewById(R.id.containerLL);
        assertEquals("西湖", ((TextView) rows.getChildAt(0).findViewById(R.id.infoTV)).getText().toString());
        gateway.data.put(REGISTER, "{\"name\":\"李四\"}");
        confirm.findViewById(R.id.sureButon).performClick();
        TestGateway.await(() -> gateway.call(REGISTER) != null);
        assertNotNull(gateway.call(REGISTER));
        assertEquals("auth-9", gateway.call(REGISTER).get("alipay_auth_code"));
    }
}
