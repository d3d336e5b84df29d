package com.milavan.wireless.sdk.platform;

import android.app.Application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.milavan.wireless.sdk.platform.module.CNLegoXCache;
import com.milavan.wireless.sdk.platform.module.CNLegoXResource;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class LegoXInitorTest {

    @Test
    public void initRegistersTheLegoXModulesAndTheScannerInput() {
        LegoXInitor.init(false);

        assertSame(CNLegoXResource.class, WXModuleManager.getModuleClass("CNLegoXResource"));
        assertSame(CNLegoXCache.class, WXModuleManager.getModuleClass("CNLegoXCache"));
        assertNotNull(WXSDKEngine.getComponent("legox-input"));
    }
}
