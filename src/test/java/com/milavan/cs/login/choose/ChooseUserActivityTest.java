package com.milavan.cs.login.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.api.login.CnUserInfoBean;
import com.milavan.cs.register.MobileBindActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The old login's account chooser: one of two accounts is picked before login; register goes on to phone binding. */
@RunWith(RobolectricTestRunner.class)
public class ChooseUserActivityTest {

    private static CnUserInfoBean user(String name, String cpCode) {
        CnUserInfoBean user = new CnUserInfoBean();
        user.name = name;
        user.company = name + "快递";
        user.cpCode = cpCode;
        return user;
    }

    @Test
    public void loginWaitsForAChoiceAndRegisterCarriesTheAuthCode() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<CnUserInfoBean> users = new ArrayList<>();
        users.add(user("甲", "K_YTO"));
        users.add(user("乙", "UNKNOWN"));
        ActivityController<ChooseUserActivity> controller = Robolectric.buildActivity(ChooseUserActivity.class,
                new Intent(app, ChooseUserActivity.class).putExtra("auth_code", "auth-1").putExtra("common_data", users));
        // nothing in the tree starts this screen, so no manifest entry gives it a theme without an action bar
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        ChooseUserActivity activity = controller.setup().get();

        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        assertEquals("乙快递", ((TextView) activity.findViewById(R.id.twoSecondView).findViewById(R.id.companyText)).getText().toString());
        ImageView secondMask = activity.findViewById(R.id.twoSecondView).findViewById(R.id.avatorMaskView);
        assertNull(secondMask.getBackground());
        assertNotNull(activity.findViewById(R.id.twoFirstView).findViewById(R.id.avatorMaskView).getBackground());
        activity.findViewById(R.id.twoSecondView).performClick();
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
        assertNotNull(secondMask.getDrawable());

        activity.findViewById(R.id.registerButton).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("auth-1", bind.getStringExtra("auth_code"));
    }
}
