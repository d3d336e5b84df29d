package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreinstallGuarderTest {

    @SuppressWarnings("unchecked")
    private static Map<String, String> linkedExtParams() throws Exception {
        Field f = ClientMonitorAgent.class.getDeclaredField("linkedExtParams");
        f.setAccessible(true);
        return (Map<String, String>) f.get(null);
    }

    @After
    public void reset() throws Exception {
        Field f = PreinstallGuarder.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        linkedExtParams().remove("CheckCompStates");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(ConfigService.class.getName());
    }

    /** Waits until the APM worker has run what was posted before. */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HandlerFactory.getInstance().getWorkHandler().post(done::countDown);
        assertTrue(done.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void theSecondCallRevertsChannelDisabledComponentsAndReportsConfiguredStates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigService config = new ConfigService();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        config.notifyConfigChange(Collections.singletonMap("PreinstallGuarder_checkComponentState", "com.t.Foo"));
        SharedPreferences disabled = app.getSharedPreferences("channel_disabled_component", Context.MODE_PRIVATE);
        disabled.edit().putString("com.t.Foo", "1").putString("com.t.Keep", "0").commit();
        PackageManager pm = app.getPackageManager();
        ComponentName foo = new ComponentName(app, "com.t.Foo");
        pm.setComponentEnabledSetting(foo, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        PreinstallGuarder guarder = PreinstallGuarder.createInstance(app);
        guarder.applyComponentPolicy();
        drainWorker();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(foo));

        guarder.applyComponentPolicy();
        drainWorker();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(foo));
        assertFalse(disabled.contains("com.t.Foo"));
        assertTrue(disabled.contains("com.t.Keep"));
        assertEquals("com.t.Foo:0", linkedExtParams().get("CheckCompStates"));
    }
}
