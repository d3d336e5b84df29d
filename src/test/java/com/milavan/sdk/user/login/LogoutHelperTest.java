package com.milavan.sdk.user.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.helper.IAppMessenger;
import com.milavan.sdk.service.ServiceContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class LogoutHelperTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void logoutMessageReachesHostAppOnlyWhenConfigServiceIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        final List<Intent> received = new ArrayList<>();

        // No config service: nothing is sent and nothing fails.
        ServiceContainer.getInstance().unregisterService("ConfigService");
        LogoutHelper.logoutAndSendToApp(app, "ignored");

        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.appMessenger = new IAppMessenger() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        String msg = "{\"messageType\":\"10000\",\"logoutType\":1}";
        LogoutHelper.logoutAndSendToApp(app, msg);

        assertEquals(1, received.size());
        assertEquals("milavan.action.broadcast.push", received.get(0).getAction());
        assertEquals(msg, received.get(0).getStringExtra(IAppMessenger.KEY_MSG));
        assertTrue(received.get(0).hasExtra("push_msg"));
    }
}
