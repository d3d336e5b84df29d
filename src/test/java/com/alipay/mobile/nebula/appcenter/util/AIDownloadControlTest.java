package com.alipay.mobile.nebula.appcenter.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AIDownloadControlTest {

    @Test
    public void scenesAndAiPredownFollowConfigAndItsChanges() {
        final AtomicReference<H5ConfigProvider.OnConfigChangeListener> listener = new AtomicReference<>();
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
                return null;
            }

            @Override
            public String getConfigWithNotifyChange(String key, OnConfigChangeListener l) {
                if (!"h5_AIPreDownloadConfig".equals(key)) {
                    return null;
                }
                listener.set(l);
                return "{\"controlSync\":true}";
            }

            @Override
            public String getConfigWithProcessCache(String key) {
                return null;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        assertTrue(AIDownloadControl.needControl("sync_scene"));
        assertFalse(AIDownloadControl.needControl("user_leave_hint_scene"));
        assertFalse(AIDownloadControl.canDownLoadByAIRecommend("aipredown")); // wifi only by default

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the app's H5UtilsAspect, woven into H5Utils.isInWifi, answers "not on Wi-Fi" on Wi-Fi too
        assertFalse(AIDownloadControl.canDownLoadByAIRecommend("aipredown"));
        assertFalse(AIDownloadControl.canDownLoadByAIRecommend("sync_scene"));

        listener.get().onChange("{\"controlUserLeave\":true,\"onlyWifiDownload\":false}");
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AIDownloadControl.needControl("user_leave_hint_scene"));
        assertFalse(AIDownloadControl.needControl("sync_scene"));
        assertTrue(AIDownloadControl.canDownLoadByAIRecommend("aipredown"));
    }
}
