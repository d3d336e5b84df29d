package com.milavan.sdk.common.weexv2;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.milavan.sdk.common.weex.base.HeaderMaker;
import com.milavan.sdk.common.weex.extend.module.CNDpth;
import com.milavan.sdk.common.weex.extend.module.CNOrderModule;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Weex2ModuleBridgeAdapterTest {

    @After
    public void tearDown() {
        HeaderMaker.isGrayEnv = false;
        HeaderMaker.grayEnv = "gray6-cn";
    }

    @Test
    public void weex2PageCallsReachWeex1ModulesThroughOneCachedWeex1Instance() throws Exception {
        WXSDKEngine.registerModule("CNDpth", CNDpth.class);
        WXSDKEngine.registerModule("CNOrderModule", CNOrderModule.class);
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<String, Object> tags = new HashMap<>();
        // the Weex 2 page (its engine is native and not on this machine): keeps tags, gives its screen
        MUSInstance page = (MUSInstance) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MUSInstance.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "setTag": return tags.put((String) args[0], args[1]);
                        case "getTag": return tags.get(args[0]);
                        case "getUIContext": return screen;
                        default: return null;
                    }
                });
        Weex2ModuleBridgeAdapter adapter = new Weex2ModuleBridgeAdapter();

        adapter.forward("CNDpth", "openWithEnv", new MUSValue[]{MUSValue.ofString("gray3-cn")}, page);
        Map<String, String> data = new HashMap<>();
        HeaderMaker.makeParam2Data(data);
        assertEquals("gray3-cn", data.get("daptch"));
        WXSDKInstance weex1 = (WXSDKInstance) tags.get("wxsdkInstance");
        assertSame(screen, weex1.getContext());

        assertEquals(true, adapter.forward("CNOrderModule", "supportReminder", new MUSValue[0], page));
        assertSame(weex1, tags.get("wxsdkInstance"));
        assertNull(adapter.forward("NoSuchModule", "run", new MUSValue[0], page));
    }
}
