package com.milavan.wireless.common.service;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.milavan.wireless.common.service.probe.bean.NetInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventManagerTest {

    private static NetInfo result(String api) {
        NetInfo info = new NetInfo();
        info.setApi(api);
        info.setApiType("mtop");
        info.setSuccess(false);
        info.setCode("FAIL_SYS");
        return info;
    }

    @Test
    public void networkResultsCarryThePageInFrontToTheListeners() {
        final List<NetInfo> heard = new ArrayList<>();
        Action<NetInfo> listener = new Action<NetInfo>() {
            @Override
            public void onAction(NetInfo info) {
                heard.add(info);
            }

            @Override
            public void onFail(String code, String message) {
            }
        };
        AppEventManager events = AppEventManager.getInstance();
        events.init(RuntimeEnvironment.getApplication());
        events.addNetWorkListener(listener);
        try {
            ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
            events.notifyNetResult(result("mtop.order.list"));
            page.pause().stop().destroy();
            events.notifyNetResult(result("mtop.order.detail"));

            events.removeNetWorkListener(listener);
            events.notifyNetResult(result("mtop.order.more"));
            assertEquals(2, heard.size());
            assertSame(page.get(), heard.get(0).getContext());
            assertNull(heard.get(1).getContext());
        } finally {
            events.removeNetWorkListener(listener);
        }
    }
}
