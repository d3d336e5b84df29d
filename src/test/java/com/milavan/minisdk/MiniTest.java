package com.milavan.minisdk;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.init.task.MiniTask;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        new MiniConfig.Builder().build();
        MiniConfig.getInstance().setCnUserId(null);
    }

    @Test
    public void startTaskSetsUpTheContainerWithTheAppAndItsGeocoder() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(app);

        new MiniTask("Mini", false).doTask();

        MiniConfig config = MiniConfig.getInstance();
        assertSame(app, config.getApplication());
        assertEquals("CNBGX", config.getUa());
        assertTrue(config.getIgnoreAlipayIds().contains("60000157"));
        Object geocoder = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(com.alipay.mobile.framework.service.GeocodeService.class.getName());
        assertEquals("CNGeocodeService", geocoder.getClass().getSimpleName());

        Mini.login("courier-7");
        assertEquals("courier-7", config.getCnUserId());
    }
}
