package com.milavan.weexoctopus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.octopussdk.uikit.banner.BannerView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctopusWeexTest {

    private static OctopusComponent element(String ref, String adName) throws Exception {
        BasicComponentData data = new BasicComponentData(ref, "octopus-view", "root");
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("type", "banner");
        attrs.put("ad_name", adName);
        data.addAttr(attrs);
        OctopusComponent component = (OctopusComponent) WXSDKEngine.getComponent("octopus-view")
                .createInstance(new WXSDKInstance(RuntimeEnvironment.getApplication()), null, data);
        component.createView();
        return component;
    }

    @Test
    public void octopusTagAddsABannerOnlyForTheYunhuAdName() throws Exception {
        OctopusWeex.init();
        OctopusComponent banner = element("1", "yunhu_banner");
        assertEquals("banner", banner.getViewTypes());
        assertEquals(1, banner.getHostView().getChildCount());
        assertTrue(banner.getHostView().getChildAt(0) instanceof BannerView);

        assertEquals(0, element("2", "other_banner").getHostView().getChildCount());
    }
}
