package com.milavan.sdk.init;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.location.LocationModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteOrmTaskTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void startTaskOpensTheLocalDatabaseAndClearsStoredLocations() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;

        new LiteOrmTask("Liteorm", false).doTask();
        LiteOrmManager.getInstance().save(new LocationModel(30.27, 120.15));
        LiteOrmManager.getInstance().save(new LocationModel(30.28, 120.16));
        assertEquals(2, LiteOrmManager.getInstance().query(LocationModel.class).size());

        new LiteOrmTask("Liteorm", false).doTask();
        assertEquals(0, LiteOrmManager.getInstance().query(LocationModel.class).size());
    }
}
