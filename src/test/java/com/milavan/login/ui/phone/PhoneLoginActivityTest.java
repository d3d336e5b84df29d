package com.milavan.login.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.milavan.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The SMS-code login screen opens from action() and guards its send and login buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginActivityTest {

    @Test
    public void opensWithTitleAndNeedsPhoneAndCodeBeforeLogin() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneLoginActivity.action(caller, null, "Sign in", null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), started.getComponent().getClassName());

        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, started).setup().get();
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.bt_send).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.ed_code)).setText("1234");
        assertFalse(activity.findViewById(R.id.bt_login).isEnabled());
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);
        assertTrue(activity.findViewById(R.id.bt_login).isEnabled());

        activity.findViewById(R.id.bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
    }
}
