package com.milavan.wireless.sdk.platform.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNLegoXResourceTest {

    @After
    public void noTheme() {
        LegoXInitor.setTheme(null);
    }

    @Test
    public void getResourceReadsTheThemeAssetAsJsonOrNullWithoutOne() {
        CNLegoXResource module = new CNLegoXResource();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        assertNull(module.getResource());

        LegoXInitor.setTheme("permission.json");
        assertEquals("{\"permissions\":[]}", module.getResource().toJSONString());
        LegoXInitor.setTheme("no-such-theme.json");
        assertNull(module.getResource());
    }
}
