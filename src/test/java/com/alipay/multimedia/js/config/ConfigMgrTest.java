package com.alipay.multimedia.js.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigMgrTest {

    @Test
    public void configIsReadOnceAndAgainOnlyAfterTheUpdateInterval() {
        final List<String> reads = new ArrayList<>();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(ConfigService.class.getName(), new ConfigService() {
            @Override
            public String getConfig(String key) {
                reads.add(key);
                return "APM_H5_UPLOAD".equals(key) ? "{}" : null;
            }
        });
        ConfigMgr configMgr = ConfigMgr.get();

        configMgr.getJSConfig();
        configMgr.getJSConfig();
        assertEquals(2, reads.size());
        assertEquals("{}", configMgr.getStringValue("APM_H5_UPLOAD", "none"));
        assertEquals("none", configMgr.getStringValue("APM_H5_CONFIG", "none"));

        ShadowSystemClock.advanceBy(11, TimeUnit.MINUTES);
        configMgr.getJSConfig();
        assertEquals(4, reads.size());
    }
}
