package com.milavan.sdk.common.weex.base;

import android.app.Application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexManagerTest {

    @Test
    public void initStartsEngineAndRegistersNativeModulesAndComponents() {
        WeexManager.init(RuntimeEnvironment.getApplication(), false);

        assertTrue(WXSDKEngine.isInitialized());
        for (String module : new String[]{"baseHybrid", "CNNavigator", "CNDeviceManager", "CNSQLite", "ShareKit", "CNDpth"}) {
            assertTrue(module, WXModuleManager.hasModule(module));
        }
        for (String component : new String[]{"cnc-scanner", "richtext", "divider", "marqueeText", "grab-layout"}) {
            assertNotNull(component, WXSDKEngine.getComponent(component));
        }
    }
}
