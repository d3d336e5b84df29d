package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLMainProcessConfigProviderTest {

    private final ConfigService config = new ConfigService();

    private void set(String key, String value) {
        Map<String, String> changed = new HashMap<>();
        changed.put(key, value);
        config.notifyConfigChange(changed);
    }

    private DeviceInfo savedDevice;

    @Before
    public void device() {
        savedDevice = DeviceInfo.getInstance();
        DeviceInfo.createInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void unregister() throws Exception {
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, savedDevice);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(ConfigService.class.getName());
    }

    @Test
    public void linksFromConfigAreCachedAndTheRpcStrategyCanCloseThem() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        set("ig_fullLinkRpcFetch", "{\"open\":0}");
        set("ig_fullLinkConfig", "{\"pay\":{\"page\":\"PageA,PageB\",\"v\":\"2\"}}");
        FLMainProcessConfigProvider provider = new FLMainProcessConfigProvider();

        assertTrue(provider.shouldFetchFLConfig(1));
        FLConfig fetched = provider.fetchFLConfig(1);
        assertEquals(1, fetched.links.length);
        assertEquals("pay", fetched.links[0].code);
        assertEquals(100, fetched.links[0].rate);
        assertEquals("PageB", fetched.links[0].pages[1].pageId);
        // Inside the cooling window no further fetch is asked for.
        assertFalse(provider.shouldFetchFLConfig(1));

        FLConfig cached = new FLMainProcessConfigProvider().fetchLocalFLConfigBySync();
        assertEquals("pay", cached.links[0].code);
        assertEquals("2", cached.links[0].version);

        set("ig_fullLinkRpcFetch", "{\"open\":-1}");
        assertEquals(0, provider.fetchFLConfig(1).links.length);
        assertEquals(0, new FLMainProcessConfigProvider().fetchLocalFLConfigBySync().links.length);
    }
}
