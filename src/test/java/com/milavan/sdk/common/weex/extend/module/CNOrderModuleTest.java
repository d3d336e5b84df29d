package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.voice.Voice;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNOrderModuleTest {

    private TestGateway gateway;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication()); // the app's config service, as registered
        LiteOrmManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        WXSDKEngine.registerModule("CNOrderModule", CNOrderModule.class);
        page = new WXSDKInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Voice.stop();
        LiteOrmManager.getInstance().deleteAll(OrderNew.class);
        Field f = LiteOrmManager.class.getDeclaredField("liteOrm");
        f.setAccessible(true);
        f.set(LiteOrmManager.getInstance(), null);
        PreferencesUtils.putString("config_data", "");
        gateway.close();
    }

    private static boolean reminderRunning() throws Exception {
        Field f = Voice.class.getDeclaredField("mTimer");
        f.setAccessible(true);
        return f.get(null) != null;
    }

    private void saveOrder(String json, boolean isNew) {
        page.callModule("CNOrderModule", "saveOrder", new JSONArray(Arrays.<Object>asList(json, isNew)));
    }

    private static List<String> storedMailNos() {
        List<String> mailNos = new ArrayList<>();
        List<OrderNew> stored = LiteOrmManager.getInstance().query(OrderNew.class);
        for (OrderNew o : stored) {
            mailNos.add(o.mailNo);
        }
        return mailNos;
    }

    @Test
    public void newTimeOutOrdersAreStoredAndVoiceReminderStartsWhenAssistantIsOn_oldOrdersStopIt() throws Exception {
        PreferencesUtils.putString("config_data", "{\"configData\":\"{\\\"voiceAssistantEnable\\\":true}\"}");

        saveOrder("{\"nearTimeOutData\":[{\"mailNo\":\"M1\",\"expectPeroidEnd\":\"1700000000000\"}],"
                + "\"awayFromTimeOutData\":[{\"mailNo\":\"M2\"}]}", true);
        assertEquals(Arrays.asList("M2", "M1"), storedMailNos());
        assertTrue(reminderRunning());

        saveOrder("{}", false);
        assertEquals(false, reminderRunning());
    }

    @Test
    public void withAssistantOffNothingIsStoredOrSpoken() throws Exception {
        PreferencesUtils.putString("config_data", "{\"configData\":\"{\\\"voiceAssistantEnable\\\":false}\"}");
        saveOrder("{\"nearTimeOutData\":[{\"mailNo\":\"M1\"}]}", true);
        assertTrue(storedMailNos().isEmpty());
        assertEquals(false, reminderRunning());
    }
}
