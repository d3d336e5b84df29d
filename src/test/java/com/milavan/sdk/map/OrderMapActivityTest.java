package com.milavan.sdk.map;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.init.LiteOrmTask;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderMapActivityTest {
    private ActivityController<OrderMapActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ServiceContainer.getInstance().unregisterService("ConfigService");
        TestGateway.resetCourierSdk();
    }

    @Test
    public void launchShowsTheEnvironmentsOrderMapPageOverTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        TestGateway.resetCourierSdk();
        new LiteOrmTask("Liteorm", false).doTask();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        OrderMapActivity.launch(null);
        assertNull(shadowOf(home).getNextStartedActivity());
        OrderMapActivity.launch(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(OrderMapActivity.class, started).setup();
        OrderMapActivity map = controller.get();

        WXSDKInstance page = ReflectionHelpers.getField(map, "mWXSDKInstance");
        assertEquals("https://cdn.example/courier-products/courier-sdk-v2/6.7.01041436/order/my-order-list/order-map.js" /* online by default */,
                page.getBundleUrl());
        ViewGroup container = map.findViewById(R.id.wx_container);
        assertEquals(page.getRootView(), container.getChildAt(0));
    }
}
