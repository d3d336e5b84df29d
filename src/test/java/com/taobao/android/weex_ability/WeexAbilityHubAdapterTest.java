package com.taobao.android.weex_ability;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexJSBridge;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.WeexJSBridgeRegistry;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Page calls on "__megabilityBridge" are checked and routed into the ability hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexAbilityHubAdapterTest {

    private static MUSCallback collect(final List<JSONObject> into) {
        return new MUSCallback() {
            @Override
            public void invoke(Object... data) {
                into.add((JSONObject) data[0]);
            }

            @Override
            public void invokeAndKeepAlive(Object... data) {
                into.add((JSONObject) data[0]);
            }

            @Override
            public void release() {
            }
        };
    }

    @Test
    public void callsWithoutDomainFailAndOthersReachTheHubWithDomainAndAction() {
        WeexAbilityHubAdapter.init();
        final MUSMonitorInfo monitor = new MUSMonitorInfo();
        monitor.setBundleUrl("https://page.example/app/index.js?x=1");
        MUSInstance page = (MUSInstance) Proxy.newProxyInstance(MUSInstance.class.getClassLoader(), new Class<?>[]{MUSInstance.class},
                (proxy, method, args) -> "getMonitorInfo".equals(method.getName()) ? monitor
                        : "getUIContext".equals(method.getName()) ? RuntimeEnvironment.getApplication() : null);
        IWeexJSBridge bridge = WeexJSBridgeRegistry.get("__megabilityBridge").create(null, page);

        List<JSONObject> ok = new ArrayList<>();
        List<JSONObject> failed = new ArrayList<>();
        bridge.callAsync(null, null, "show", null, null, collect(ok), collect(failed), null);
        assertEquals("0", failed.get(0).getString("code"));
        assertEquals("invalid ability", failed.get(0).getString("msg"));

        bridge.callAsync(null, "toast", "show", null, null, collect(ok), collect(failed), null);
        assertTrue(failed.get(1).getString("msg"), failed.get(1).getString("msg").endsWith("toast.show"));
        assertTrue(ok.isEmpty());
    }
}
