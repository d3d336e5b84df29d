package com.milavan.cs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.multi.operate.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks for the work-uniform check and the check screen opens for its ticket. The
 * screen copies the detector's models from assets; the detector is not there, so the screen stays
 * on its no-detector path, and back answers the page with an empty result.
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
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { }
        };
        new WXSDKInstance(screen).callModule("baseHybrid", "checkUniformWithCallback",
                new JSONArray(Arrays.<Object>asList("ticket-31", "home", callback)));

        Intent check = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckUniformNewActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("工服检测", check.getStringExtra("title"));
        assertEquals("ticket-31", check.getStringExtra("ticket"));

        CheckUniformNewActivity checkScreen = Robolectric.buildActivity(CheckUniformNewActivity.class, check).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("工服检测", ((TextView) checkScreen.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(new File(checkScreen.getCacheDir(), "fd_00002_12").exists());

        checkScreen.findViewById(R.id.backButton).performClick();
        assertTrue(checkScreen.isFinishing());
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, ((Map<?, ?>) answers.get(0)).get("success"));
        assertNull(((Map<?, ?>) answers.get(0)).get("data"));
    }
}
