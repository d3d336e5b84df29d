package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.user.location.LocationModel;
import com.milavan.sdk.manager.LiteOrmManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXLocationModuleTest {

    private WXSDKInstance page;
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Object data) {
            answers.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        LiteOrmManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        WXSDKEngine.registerModule("CNCLocation", CNWXLocationModule.class);
        page = new WXSDKInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        LiteOrmManager.getInstance().deleteAll(LocationModel.class);
        Field f = LiteOrmManager.class.getDeclaredField("liteOrm");
        f.setAccessible(true);
        f.set(LiteOrmManager.getInstance(), null);
    }

    private void check(double lat, double lng) {
        page.callModule("CNCLocation", "checkTargetLocation", new JSONArray(Arrays.<Object>asList(lat, lng, callback)));
    }

    @Test
    public void recentFixWithin300MetresOfTargetIsAnswered_fartherTargetGetsNoAnswer() {
        LiteOrmManager.getInstance().save(new LocationModel(30.2000, 120.1000));

        check(30.2020, 120.1000); // about 220 m north
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0).get("success"));
        assertEquals(30.2000, ((LocationModel) answers.get(0).get("data")).getLatitude(), 1e-9);

        check(30.2040, 120.1000); // about 440 m: a single fix gives no bearing to estimate from
        assertEquals(1, answers.size());
    }

    @Test
    public void fixOlderThanTenMinutesFailsTheCheck() throws Exception {
        LocationModel old = new LocationModel(30.2000, 120.1000);
        Field time = LocationModel.class.getDeclaredField("time");
        time.setAccessible(true);
        time.setLong(old, System.currentTimeMillis() - 11 * 60 * 1000);
        LiteOrmManager.getInstance().save(old);

        check(30.2000, 120.1000);
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0).get("success"));
        assertTrue(answers.get(0).containsKey("data"));
    }
}
