package com.milavan.sdk.receiver;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BatteryReceiverTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        BatteryReceiver.unregister(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeredReceiverStoresBatteryPercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);

        BatteryReceiver.register(app);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", 30);
        battery.putExtra("scale", 200);
        app.sendBroadcast(battery);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(15, CourierSDK.instance().preferences().getInt(BatteryReceiver.BATTERY_PERCENT, -1));
    }
}
