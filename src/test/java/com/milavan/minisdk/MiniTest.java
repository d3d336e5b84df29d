package com.milavan.minisdk;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.main.H5ApplicationDelegate;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.init.task.MiniTask;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void startAppRunsTheMiniAppInTheContainersHostScreen() {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("x", "1");
        try {
            Mini.startApp("2021000000000001", "pages/index", queries);

            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NebulaActivity.Main.class.getName(), opened.getComponent().getClassName());
            StartClientBundle bundle = opened.getParcelableExtra("ariverStartBundle");
            assertEquals("2021000000000001", bundle.appId);
            assertEquals("pages/index?x=1", bundle.startParams.getString("page"));
        } finally {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(null, "2021000000000001", null);
            H5ApplicationDelegate.sHasStarted = false;
        }
    }
}
