package com.milavan.sdk.config.center.biz.operation_activity;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.SharePreferenceHelper;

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
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class OperationConfigHelperTest {

    @Before
    @After
    public void resetSingletons() throws Exception {
        Field helper = Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field prefs = SharePreferenceHelper.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void activeEntryMatchesPageAndStopsAfterItsActivationLimit() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ConfigModel> remote = new HashMap<>();
        remote.put("home_pop", new ConfigModel().setHandle_name("op_handle")
                .setPage_url("{\"pageUrls\":[\"cp://home\"],\"strategy\":{\"times\":1}}"));
        remote.put("other_pop", new ConfigModel().setHandle_name("op_handle")
                .setPage_url("{\"pageUrls\":[\"cp://other\"]}"));
        ConfigCenter.updateRemoteConfigMaps(app, remote);

        Map<String, ConfigModel> active = OperationConfigHelper.getActiveOperationConfig(app, "op_handle", "cp://home?x=1");
        assertEquals(1, active.size());
        assertTrue(active.containsKey("home_pop"));

        OperationConfigHelper.activeOperationConfig(app, "home_pop");
        assertEquals(1, SharePreferenceHelper.getInstance(app).getActivedTimes("home_pop"));
        assertTrue(OperationConfigHelper.getActiveOperationConfig(app, "op_handle", "cp://home?x=1").isEmpty());
    }

    @Test
    public void anEntryWithoutPageDataDoesNotHideTheMatchingOnes() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ConfigModel> remote = new HashMap<>();
        remote.put("home_pop", new ConfigModel().setHandle_name("op_handle")
                .setPage_url("{\"pageUrls\":[\"cp://home\"]}"));
        remote.put("empty_pop", new ConfigModel().setHandle_name("op_handle").setPage_url(""));
        ConfigCenter.updateRemoteConfigMaps(app, remote);

        Map<String, ConfigModel> active = OperationConfigHelper.getActiveOperationConfig(app, "op_handle", "cp://home");
        assertEquals(1, active.size());
        assertTrue(active.containsKey("home_pop"));
    }
}
