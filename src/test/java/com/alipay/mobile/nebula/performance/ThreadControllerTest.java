package com.alipay.mobile.nebula.performance;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.performance.sensitive.PerformanceSceneManager;
import com.alipay.mobile.performance.sensitive.SceneType;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadControllerTest {

    private static void provider(final String doThreadControl) {
        H5Utils.setProvider(H5ConfigProvider.class.getName(), new H5ConfigProvider() {
            @Override
            public JSONArray getConfigJSONArray(String key) {
                return null;
            }

            @Override
            public String getConfigForAB(String key, String experimentId) {
                return "h5_doThreadControl_v2".equals(key) ? doThreadControl : null;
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
                return null;
            }

            @Override
            public String getConfigWithProcessCache(String key) {
                return null;
            }
        });
    }

    @After
    public void end() {
        ThreadController.forceStopThreadControl("test");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(H5ConfigProvider.class.getName());
    }

    @Test
    public void oneControlRunsAtATimeUntilStoppedOrTimedOut() {
        Bundle params = new Bundle();
        params.putString(ThreadController.KEY_STARTUP_PARAMS_FOR_THREAD_CONTROL, "NO");
        provider(null);
        // The start param says no and the config leaves it.
        assertFalse(ThreadController.doStartThreadControl(SceneType.NEBULAX_STARTUP, params, true, "t1"));

        provider("yes");
        assertTrue(ThreadController.doStartThreadControl(SceneType.NEBULAX_STARTUP, params, true, "t1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SceneType.NEBULAX_STARTUP, PerformanceSceneManager.getInstance().getCurrentSceneType());
        assertFalse(ThreadController.doStartThreadControl(SceneType.NEBULAX_STARTUP, params, true, "t1"));

        ThreadController.doStopThreadControl("main");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PerformanceSceneManager.getInstance().getCurrentSceneType());
        assertTrue(ThreadController.doStartThreadControl(SceneType.NEBULA_STARTUP, params, true, "t1"));

        // Not stopped: the 6 s overtime frees the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ThreadController.doStartThreadControl(SceneType.NEBULA_STARTUP, params, true, "t1"));
    }
}
