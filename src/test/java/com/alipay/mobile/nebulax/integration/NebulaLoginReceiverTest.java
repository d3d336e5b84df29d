package com.alipay.mobile.nebulax.integration;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.sync.SyncDispatcher;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaLoginReceiverTest {

    private RVEnvironmentService previousEnv;

    @Before
    public void setUp() throws Exception {
        previousEnv = RVProxy.get(RVEnvironmentService.class);
        // The container's global set-up (NXUtils) registers the environment service.
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        resetLoginStore();
    }

    @After
    public void tearDown() throws Exception {
        RVProxy.set(RVEnvironmentService.class, previousEnv);
        SyncDispatcher.pendingSyncs.clear();
        resetLoginStore();
    }

    private static void resetLoginStore() throws Exception {
        Field prefs = NebulaLoginReceiver.LoginVersionStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void loginMarksTheVersionAsSeenAndRunsTheSyncsHeldWhileLoggedOut() throws Exception {
        // An installed build carries a version name (the project's manifest gives none).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "10.1.0";
        SyncDispatcher.pendingSyncs.add("[{\"pl\":\"{}\"}]");
        assertTrue(NebulaLoginReceiver.LoginVersionStore.isFirstLoginThisVersion());

        new NebulaLoginReceiver().onReceive(app,
                new Intent("com.alipay.security.login"));

        assertFalse(NebulaLoginReceiver.LoginVersionStore.isFirstLoginThisVersion());
        for (int i = 0; i < 50 && !SyncDispatcher.pendingSyncs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(SyncDispatcher.pendingSyncs.isEmpty());
    }
}
