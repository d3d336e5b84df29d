package com.alipay.mobile.nebulax.integration.base.proxy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class NXTinyAppKeepAliveProxyImplTest {

    private static void configure(final String keepAliveConfig) {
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
            public String getConfigWithNotifyChange(String key, OnConfigChangeListener listener) {
                return "ta_tinyAppKeepAliveConfig".equals(key) ? keepAliveConfig : null;
            }

            @Override
            public String getConfigWithProcessCache(String key) {
                return null;
            }
        });
    }

    @Test
    public void liteProcessKeepsAppAliveThroughIpc_heartbeatsThrottled() {
        configure("{\"componentWhiteList\":[\"music\"]}");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo lite = new ActivityManager.RunningAppProcessInfo();
        lite.pid = Process.myPid();
        lite.processName = app.getPackageName() + ":lite1";
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(lite));
        final List<String> calls = new ArrayList<>();
        final H5IpcServer server = new H5IpcServer() {
            @Override
            public String keepProcessAlive(String appId, String action) {
                calls.add(appId + ":" + action);
                return "yes".equals(action) ? "" : "released";
            }

            @Override
            public String getCookie(String url) {
                return null;
            }

            @Override
            public void setCookie(String url, String value) {
            }
        };
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                H5EventHandlerService.class.getName(), new H5EventHandlerService() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> T getIpcProxy(Class<T> serverClass) {
                        return (T) server;
                    }

                    @Override
                    public int getLitePid() {
                        return Process.myPid();
                    }

                    @Override
                    public void preLoadInTinyProcess() {
                    }
                });
        NXTinyAppKeepAliveProxyImpl proxy = new NXTinyAppKeepAliveProxyImpl();

        assertTrue(proxy.register("2021good", "music"));
        assertTrue(proxy.heartbeat("2021good", "music"));
        assertFalse(proxy.heartbeat("2021good", "music")); // within 3 minutes
        assertTrue(proxy.release("2021good", "music"));
        assertEquals(2, calls.size());
        assertEquals("2021good:yes", calls.get(0));
        assertEquals("2021good:no", calls.get(1));
    }

    @Test
    public void registerFollowsBlackAndWhiteLists() {
        configure("{\"appIdBlackList\":[\"2021bad\"],\"componentWhiteList\":[\"music\"]}");
        NXTinyAppKeepAliveProxyImpl proxy = new NXTinyAppKeepAliveProxyImpl();

        assertTrue(proxy.register("2021good", "music"));
        assertFalse(proxy.register("2021good", "video"));
        assertFalse(proxy.register("2021bad", "music"));
        assertFalse(proxy.register("", "music"));
    }

    @Test
    public void withoutWhitelistNothingRegisters_andUnregisteredPairsAreRefused() {
        configure(null);
        NXTinyAppKeepAliveProxyImpl proxy = new NXTinyAppKeepAliveProxyImpl();
        assertFalse(proxy.register("2021good", "music"));

        configure("{\"componentWhiteList\":[\"music\"]}");
        proxy = new NXTinyAppKeepAliveProxyImpl();
        assertFalse(proxy.heartbeat("2021good", "music"));
        assertFalse(proxy.release("2021good", "music"));
        assertTrue(proxy.register("2021good", "music"));
        // released once, the pair must register again
        proxy.release("2021good", "music");
        assertFalse(proxy.release("2021good", "music"));
    }
}
