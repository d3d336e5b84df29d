package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLLiteProcessConfigProviderTest {

    private static void set(ConfigService config, String key, String value) {
        Map<String, String> changed = new HashMap<>();
        changed.put(key, value);
        config.notifyConfigChange(changed);
    }

    @Test
    public void configSwitchesAreReadAgainOnlyAfterTenMinutes() {
        ConfigService config = new ConfigService();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        set(config, "ig_closeEachPage", "false");
        set(config, "ig_handleTimeout", "30");
        FLLiteProcessConfigProvider provider = new FLLiteProcessConfigProvider();

        assertTrue(provider.isEachNodeReportEnabled());
        assertEquals(30L, provider.getHandleTimeout());

        set(config, "ig_closeEachPage", "true");
        set(config, "ig_handleTimeout", "not a number");
        assertTrue(provider.isEachNodeReportEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(provider.isEachNodeReportEnabled());
        assertEquals(30L, provider.getHandleTimeout());
        assertFalse(provider.shouldFetchFLConfig(1));
    }
}
