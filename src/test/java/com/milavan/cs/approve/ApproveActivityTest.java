package com.milavan.cs.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.helper.Navigator;
import com.milavan.cs.manual.AuthenticateStateActivity;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserVerifyInfo;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.top.TestGateway;
import com.litesuits.common.data.cipher.Base64Cipher;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old phone binding and registration screens, over the TOP gateway (Volley). */
@RunWith(RobolectricTestRunner.class)
public class ApproveActivityTest {
    private TestGateway gateway;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(app);
        User user = new User();
        user.setAccount_id(42);
        user.setReal_name("张三");
        CsApp.instance().setUser(user, false);
    }

    @After
    public void tearDown() throws Exception {
        CsApp.instance().setUser(null, false);
        gateway.close();
    }

    @Test
    public void bindsThePhoneWithACompanyAndOpensRegistration() throws Exception {
        CompanyDO company = new CompanyDO();
        company.cp_name = "圆通";
        company.cp_code = "K_YTO";
        company.partner_code = "YTO";
        ArrayList<CompanyDO> companies = new ArrayList<>();
        companies.add(company);
        CsApp.instance().getDataKeeper().put("register_cp_list", companies, new Base64Cipher());
        gateway.data.put("milavan.yima.app.mobile.send", "{}");
        gateway.data.put("milavan.yima.app.codes.verify", "{}");
        gateway.data.put("milavan.yima.postman.verify", "{\"cp_code\":\"K_YTO\",\"display_info\":\"[{\\\"title\\\":\\\"工号\\\",\\\"value\\\":\\\"007\\\"}]\"}");

        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class, new Intent(app, ApproveActivity.class)).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
        ((EditText) activity.findViewById(R.id.phoneNumET)).setText("13800000001");
        activity.findViewById(R.id.send_code).performClick();
        TestGateway.await(() -> !activity.findViewById(R.id.send_code).isEnabled());
        assertEquals("13800000001", gateway.call("milavan.yima.app.mobile.send").get("mobile"));
        assertEquals("42", gateway.call("milavan.yima.app.mobile.send").get("account_id"));

        activity.findViewById(R.id.select_company).performClick();
        activity.findViewById(R.id.cp_picker_confirm).performClick();
        assertEquals("圆通", ((TextView) activity.findViewById(R.id.cpName)).getText().toString());
        assertFalse(activity.findViewById(R.id.verifyBT).isEnabled());
        ((EditText) activity.findViewById(R.id.codeET)).setText("1234");
        activity.findViewById(R.id.verifyBT).performClick();
        TestGateway.await(() -> activity.isFinishing());
        assertEquals("YTO", gateway.call("milavan.yima.app.codes.verify").get("cp_code_standard"));
        assertEquals("K_YTO", CsApp.instance().getUser_2().getCp_code());

        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        RegisterActivity registered = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        LinearLayout rows = registered.findViewById(R.id.containerLL);
        assertEquals("007", ((TextView) rows.getChildAt(0).findViewById(R.id.infoTV)).getText().toString());
    }

    @Test
    public void aNumberThatIsNotElevenDigitsFromOneIsRefusedBeforeTheGateway() throws Exception {
        Toasts.register(app);
        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class, new Intent(app, ApproveActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.phoneNumET)).setText("23800000001");
        activity.findViewById(R.id.send_code).performClick();
        TestGateway.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        assertNull(gateway.call("milavan.yima.app.mobile.send"));
        assertTrue(activity.findViewById(R.id.send_code).isEnabled());
    }

    @Test
    public void withoutVerifyInfoRegistrationOffersManualVerification() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("user_verify", (UserVerifyInfo) null)).setup().get();
        TextView button = activity.findViewById(R.id.takeOrderBT);
        assertEquals(activity.getString(R.string.manually_verify), button.getText().toString());
        button.performClick();
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticateStateActivity.class.getName(), manual.getComponent().getClassName());
        AuthenticateStateActivity state = Robolectric.buildActivity(AuthenticateStateActivity.class, manual).setup().get();
        assertEquals("张三", ((TextView) state.findViewById(R.id.nameTV)).getText().toString());
        assertTrue(activity.findViewById(R.id.verify_ll).isShown());
    }

    @Test
    public void cityNotOpenShowsTheAnnounceAndRegistersAgainOnRefresh() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.navigateToCityNotOpen(page, "本城市暂未开通");
        Intent intent = shadowOf(page).getNextStartedActivity();
        CityNotOpenActivity activity = Robolectric.buildActivity(CityNotOpenActivity.class, intent).setup().get();
        assertEquals("本城市暂未开通", ((TextView) activity.findViewById(R.id.city_not_open_desc)).getText().toString());
        gateway.data.put("milavan.yima.app.register", "{\"opened\":\"false\",\"not_open_announce\":\"still closed\"}");
        activity.findViewById(R.id.toolbar_right_iv).performClick();
        TestGateway.await(() -> gateway.call("milavan.yima.app.register") != null && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("42", gateway.call("milavan.yima.app.register").get("account_id"));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("still closed", again.getStringExtra("key_city_not_open_display"));
    }
}
