package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNNotificationModuleTest {

    @Test
    public void isNotificationOpen_reportsTheAppNotificationSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WXSDKEngine.registerModule("CNNotification", CNNotificationModule.class);
        WXSDKInstance page = new WXSDKInstance(app);
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };

        page.callModule("CNNotification", "isNotificationOpen", new JSONArray(Arrays.<Object>asList(callback)));
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        page.callModule("CNNotification", "isNotificationOpen", new JSONArray(Arrays.<Object>asList(callback)));

        assertEquals(Arrays.<Object>asList(true, false), answers);
    }
}
