package com.alipay.mobile.nebulauc.impl.network;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class NetworkDowngradeHelperTest {

    @Test
    public void failedUrlAndItsHostAreRememberedForDowngrade() {
        H5Utils.setProvider(H5ConfigProvider.class.getName(), new H5ConfigProvider() {
            @Override
            public com.alibaba.fastjson.JSONArray getConfigJSONArray(String key) {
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
            public String getConfig(String key) {
                return null;
            }

            @Override
            public JSONObject getConfigJSONObject(String key) {
                return "h5_canDowngradeToUc".equals(key) ? JSON.parseObject("{\"errorCode\":[\"7\"]}") : null;
            }

            @Override
            public String getConfigWithNotifyChange(String key, OnConfigChangeListener listener) {
                return null;
            }

            @Override
            public String getConfigWithProcessCache(String key) {
                return null;
            }
        });

        assertFalse(NetworkDowngradeHelper.canDowngradeToUc("https://a.example.com/page.html"));
        // an error code neither 15 nor configured is not remembered
        assertFalse(NetworkDowngradeHelper.handleDowngrade("https://a.example.com/page.html", 3));
        assertFalse(NetworkDowngradeHelper.canDowngradeToUc("https://a.example.com/page.html"));

        assertTrue(NetworkDowngradeHelper.handleDowngrade("https://a.example.com/page.html?x=1", 15));
        assertTrue(NetworkDowngradeHelper.canDowngradeToUc("https://a.example.com/page.html#top"));
        assertTrue(NetworkDowngradeHelper.canDowngradeToUc("https://a.example.com/other.html"));
        assertFalse(NetworkDowngradeHelper.canDowngradeToUc("https://b.example.com/page.html"));

        // a configured error code also counts
        assertTrue(NetworkDowngradeHelper.handleDowngrade("https://b.example.com/x.html", 7));
        assertTrue(NetworkDowngradeHelper.canDowngradeToUc("https://b.example.com/page.html"));
    }
}
