package com.milavan.cs.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * P01-J24: a page asks for the work-uniform check and the check screen opens for its ticket. (The
 * screen itself copies the face models of the on-device detector from assets, which this tree
 * lacks, so it is not created here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUniformNewActivityTest {

    @After
    public void tearDown() throws Exception {
        Field callback = CheckUniformNewActivity.class.getDeclaredField("_callback");
        callback.setAccessible(true);
        callback.set(null, null);
    }

    @Test
    public void pageRequestOpensTheCheckScreenForItsTicket() throws Exception {
        WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { }
            @Override public void invokeAndKeepAlive(Object data) { }
        };
        new WXSDKInstance(screen).callModule("baseHybrid", "checkUniformWithCallback",
                new JSONArray(Arrays.<Object>asList("ticket-31", "home", callback)));

        Intent check = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckUniformNewActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("工服检测", check.getStringExtra("title"));
        assertEquals("ticket-31", check.getStringExtra("ticket"));
    }
}
