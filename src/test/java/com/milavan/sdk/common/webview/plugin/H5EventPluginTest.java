package com.milavan.sdk.common.webview.plugin;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.bgxlibrary.CommonRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5EventPluginTest {

    @After
    public void tearDown() {
        CommonRouter.getInstance().setILaunchIntercept(null);
    }

    @Test
    public void nativePushFromPageGoesToRouterWithItsParametersAndWebUrlsStayInContainer() {
        final List<String> launched = new ArrayList<>();
        final List<Integer> flags = new ArrayList<>();
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int f, Map<String, Object> extras) {
                launched.add(key);
                flags.add(f);
                return true;
            }
        });
        H5EventPlugin plugin = new H5EventPlugin();

        assertTrue(plugin.interceptEvent(new H5Event.Builder().action("pushWindow")
                .param(JSON.parseObject("{\"url\":\"taking_order_detail\",\"param\":{\"order_id\":\"5\"}}")).build(), null));
        assertFalse(plugin.interceptEvent(new H5Event.Builder().action("pushWindow")
                .param(JSON.parseObject("{\"url\":\"https://page.example.org/help\"}")).build(), null));

        assertEquals(1, launched.size());
        assertEquals("taking_order_detail?order_id=5", launched.get(0));
        assertEquals(0, flags.get(0) & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
