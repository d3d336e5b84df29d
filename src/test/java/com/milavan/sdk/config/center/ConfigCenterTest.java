package com.milavan.sdk.config.center;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ConfigCenterTest {

    private final List<Map<String, ConfigModel>> updates = new ArrayList<>();
    private final ConfigCenter.RemoteConfigUpdateListener listener = new ConfigCenter.RemoteConfigUpdateListener() {
        @Override
        public void onRemoteConfigUpdate(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap) {
            updates.add(newMap);
        }

        @Override
        public void onRemoteBatchConfigUpdate() {
        }
    };

    @Before
    public void setUp() throws Exception {
        resetHelper();
        ConfigCenter.registerRemoteConfigUpdateListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        ConfigCenter.unregisterRemoteConfigUpdateListener(listener);
        resetHelper();
    }

    private static void resetHelper() throws Exception {
        Field f = ConfigCenterHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ConfigModel model(String handleName, String pageUrl) {
        return new ConfigModel().setHandle_name(handleName).setPage_url(pageUrl);
    }

    @Test
    public void remoteConfigIsSplitIntoRoutesAndNamedEntriesKeptAcrossRestartAndMerged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ConfigModel> remote = new HashMap<>();
        remote.put("help_page", model("cp://h5", "https://example.invalid/help"));
        remote.put("octans-config", model("config-center", "{\"url\":\"u\"}"));

        ConfigCenter.updateRemoteConfigMaps(app, remote);
        assertEquals(1, updates.size());
        assertSame(remote, updates.get(0));
        assertEquals("https://example.invalid/help", ConfigCenter.getUrlMaps(app).get("help_page").getPage_url());
        assertEquals("{\"url\":\"u\"}",
                ConfigCenter.getConfigByHandleNameAndKey(app, "config-center", "octans-config").getPage_url());
        assertNull(ConfigCenter.getConfigByHandleNameAndKey(app, "config-center", "help_page"));

        // A new process reads the stored map back.
        resetHelper();
        assertEquals("https://example.invalid/help", ConfigCenter.getUrlMaps(app).get("help_page").getPage_url());

        // Appending keeps earlier keys and overwrites a changed one.
        Map<String, ConfigModel> more = new HashMap<>();
        more.put("octans-config", model("config-center", "{\"url\":\"v\"}"));
        ConfigCenter.registerRemoteConfigUpdateListener(listener);
        ConfigCenter.appendRemoteConfigMaps(app, more);
        Map<String, ConfigModel> merged = updates.get(updates.size() - 1);
        assertTrue(merged.containsKey("help_page"));
        assertEquals("{\"url\":\"v\"}",
                ConfigCenter.getConfigByHandleNameAndKey(app, "config-center", "octans-config").getPage_url());
    }
}
