package com.alibaba.aliweex.adapter.module.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigImplTest {

    private static void useConfig(final Map<String, String> values) {
        AliWeex.getInstance().initWithConfig(null, new AliWeex.Config.Builder().setConfigAdapter(new IConfigAdapter() {
            @Override
            public Map<String, String> getConfigs(String group) {
                return values;
            }

            @Override
            public String getConfig(String group, String key, String defaultValue) {
                return RemoteConfigImpl.GROUP.equals(group) && values.containsKey(key) ? values.get(key) : defaultValue;
            }
        }).build());
    }

    @After
    public void tearDown() {
        AliWeex.getInstance().initWithConfig(null, null);
    }

    @Test
    public void switchesComeFromTheLinkComponentGroup() {
        Map<String, String> values = new HashMap<>();
        values.put("switch_status", " OFF ");
        values.put("max_cache_num", " 8 ");
        values.put("delay_time", "200");
        values.put("ignore_params_black_list", "[spm,ttid]");
        useConfig(values);
        RemoteConfigImpl config = new RemoteConfigImpl();
        assertFalse(config.isSwitchOn());
        assertEquals(8, config.getMaxCacheNum());
        assertEquals(200L, config.getDelay());
        assertEquals(Arrays.asList("spm", "ttid"), config.getIgnoreParamsBlackList());
    }

    @Test
    public void unsetOrBadValuesFallBackToDefaults() {
        Map<String, String> values = new HashMap<>();
        values.put("max_cache_num", "many");
        values.put("delay_time", " 300");
        values.put("ignore_params_black_list", "spm,ttid");
        useConfig(values);
        RemoteConfigImpl config = new RemoteConfigImpl();
        assertTrue(config.isSwitchOn());
        assertEquals(5, config.getMaxCacheNum());
        assertEquals(1500L, config.getDelay());
        assertTrue(config.getIgnoreParamsBlackList().isEmpty());
    }
}
