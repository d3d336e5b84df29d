package com.alipay.mobile.nebulax.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;

import java.lang.reflect.Field;
import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaUserLeaveHintReceiverTest {

    private RVEnvironmentService previousEnv;
    private AppManager previousApps;

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // this test's Application is the one the monitor and the resource store use
        reset(FgBgMonitor.class, "instance");
        reset(NXResourceSharedPref.class, "sharedPref");
        previousEnv = RVProxy.get(RVEnvironmentService.class);
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        previousApps = RVProxy.get(AppManager.class);
        // the container's registry of running apps: none is open
        RVProxy.set(AppManager.class, new AppManager() {
            @Override
            public App findAppByToken(long startToken) {
                return null;
            }

            @Override
            public Stack<App> getAppStack() {
                return new Stack<>();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        RVProxy.set(RVEnvironmentService.class, previousEnv);
        RVProxy.set(AppManager.class, previousApps);
        reset(FgBgMonitor.class, "instance");
        reset(NXResourceSharedPref.class, "sharedPref");
    }

    @Test
    public void packageHousekeepingRunsThreeSecondsAfterTheUserLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FgBgMonitor.getInstance(app); // no screen is shown: the app is in background
        new NebulaUserLeaveHintReceiver().onReceive(app, new Intent("com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED"));
        Thread.sleep(2000);
        assertNull(NXResourceSharedPref.getString("NX_KEY_DELETE_PACKAGE_TIME", null));
        for (int i = 0; i < 40 && NXResourceSharedPref.getString("NX_KEY_DELETE_PACKAGE_TIME", null) == null; i++) {
            Thread.sleep(100);
        }
        // the first clean-up pass starts the package clearing schedule
        assertNotNull(NXResourceSharedPref.getString("NX_KEY_DELETE_PACKAGE_TIME", null));
    }

    @Test
    public void nothingIsClearedWhenTheUserIsBackWithinThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FgBgMonitor.getInstance(app);
        new NebulaUserLeaveHintReceiver().onReceive(app, new Intent("com.alipay.mobile.framework.USERLEAVEHINT"));
        Robolectric.buildActivity(Activity.class).setup(); // back in the app
        Thread.sleep(3600);
        assertNull(NXResourceSharedPref.getString("NX_KEY_DELETE_PACKAGE_TIME", null));
    }
}
