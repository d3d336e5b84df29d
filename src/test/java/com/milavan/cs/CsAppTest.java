package com.milavan.cs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.milavan.base.service.BgxConfigService;
import com.milavan.component.util.Switcher;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CsAppTest {

    private final boolean bgx = Switcher.BGX;

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    @Test
    public void afterConsentStartUpRegistersConfigServiceAndWaitsForTheSdkTask() {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();

        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        assertSame(app, config.application);
        assertTrue(Switcher.BGX);
        assertTrue(BootManager.getInstance().isInited(TaskGenerator.COURIERSDK));
    }
}
