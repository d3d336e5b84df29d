package com.milavan.sdk.user.bluetooth;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ChooseMailNoModeActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        resetCourierSdk();
    }

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void choosingDigitalModeRemembersItAndOpensBluetoothPrintWithOrderExtras() {
        Intent origin = new Intent();
        origin.putExtra("order_id", "O1");
        Intent start = ChooseMailNoModeActivity.getIntent(origin);
        assertEquals(Uri.parse("cp://choosemailnomode"), start.getData());

        ChooseMailNoModeActivity activity =
                Robolectric.buildActivity(ChooseMailNoModeActivity.class, start).setup().get();
        activity.findViewById(R.id.choose_mail_no_mode_digital).performClick();

        assertEquals("cp://bluetoothprint", CourierSDK.instance().preferences()
                .getString(ChooseMailNoModeActivity.SHOW_CHOOSE_MAIL_NO_MODE_PAGE, null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("cp://bluetoothprint"), next.getData());
        assertEquals("O1", next.getStringExtra("order_id"));
        assertTrue(next.getBooleanExtra(ChooseMailNoModeActivity.USE_MAIL_OTTO, false));
        assertTrue(activity.isFinishing());
    }
}
