package com.alipay.mobile.nebulax.integration.base.proxy;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NXTinyAppKeepAliveProxyImplTest {

    private H5ConfigProvider.OnConfigChangeListener listener;

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(H5ConfigProvider.class.getName());
    }

    private void config(final String keepAliveConfig) {
        H5Utils.setProvider(H5ConfigProvider.class.getName(), new H5ConfigProvider() {
            @Override
            public String getConfig(String key) {
                return null;
            }

            @Override
            public JSONObject getConfigJSONObject(String key) {
                return null;
            }

            @Override
            public JSONArray getConfigJSONArray(String key) {
                return null;
            }

            @Override
            public String getConfigForAB(String key, String experimentId) {
                return null;
            }

            @Override
            public boolean isAliDomains(String url) {
                return false;
            }

            @Override
            public String getConfigWithNotifyChange(String key, OnConfigChangeListener l) {
                listener = l;
                return "ta_tinyAppKeepAliveConfig".equals(key) ? keepAliveConfig : null;
            }

            @Override
            public String getConfigWithProcessCache(String key) {
                return null;
            }
        });
    }

    @Test
    public void onlyWhitelistedComponentsOfAppsNotBlacklistedMayRegister() {
        config("{\"appIdBlackList\":[\"2021bad\"],\"componentWhiteList\":[\"music\"]}");
        NXTinyAppKeepAliveProxyImpl proxy = new NXTinyAppKeepAliveProxyImpl();
        assertTrue(proxy.register("2021", "music"));
        assertFalse(proxy.register("2021", "video"));
        assertFalse(proxy.register("2021bad", "music"));
        assertFalse(proxy.register("", "music"));
        // heartbeat and release need a registration first
        assertFalse(proxy.heartbeat("2022", "music"));
        assertFalse(proxy.release("2022", "music"));

        listener.onChange("{\"componentWhiteList\":[\"video\"]}");
        assertTrue(proxy.register("2021", "video"));
        assertFalse(proxy.register("2021bad", "video"));
    }

    @Test
    public void withoutAWhitelistNothingMayRegister() {
        config(null);
        assertFalse(new NXTinyAppKeepAliveProxyImpl().register("2021", "music"));
    }
}
