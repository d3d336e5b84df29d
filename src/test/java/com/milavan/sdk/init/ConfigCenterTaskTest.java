package com.milavan.sdk.init;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milavan.alphaplussdk.Task;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigCenterTaskTest {
    private static final String API = "milavan.yima.configcenter.query";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        PreferencesUtils.putString("config_data", "");
        gateway.close();
    }

    @Test
    public void appConfigIsFetchedKeptAndCleared() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        Task task = new TaskGenerator().createTask("Config");
        gateway.data.put(API, "{\"newconfig\":{\"imMessageReadDisplay\":{\"data\":{\"showRead\":true}}}}");
        task.doRun(() -> { });
        TestGateway.await(() -> !"".equals(PreferencesUtils.getString("config_data", "")));
        assertNotNull(gateway.call(API));
        assertTrue(PreferencesUtils.getString("config_data", ""), PreferencesUtils.getString("config_data", "").contains("showRead"));
        assertTrue(CourierSDK.instance().getConfigData().imMessageReadDisplay.data.showRead);

        // an answer without "newconfig" keeps what is stored
        gateway.calls.clear();
        gateway.data.put(API, "{\"other\":1}");
        ConfigManager.initConfigCenter();
        TestGateway.await(() -> gateway.call(API) != null);
        settle();
        assertTrue(PreferencesUtils.getString("config_data", "").contains("showRead"));

        // an empty answer clears the stored config
        gateway.data.put(API, "\"\"");
        ConfigManager.initConfigCenter();
        TestGateway.await(() -> "".equals(PreferencesUtils.getString("config_data", "x")));
        assertEquals("", PreferencesUtils.getString("config_data", "x"));
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
