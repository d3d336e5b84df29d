package com.alipay.mobile.aompdevice.assistant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AssistantPluginTest {

    @Test
    public void isScreenReaderEnabled_answersTouchExplorationState() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setTouchExplorationEnabled(true);
        final List<JSONObject> answers = new ArrayList<>();
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                answers.add(result);
                return true;
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return sendBridgeResult(result);
            }

            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        AssistantPlugin plugin = new AssistantPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("isScreenReaderEnabled"));

        assertTrue(plugin.handleEvent(new H5Event("isScreenReaderEnabled"), bridge));
        assertFalse(plugin.handleEvent(new H5Event("getSystemInfo"), bridge));

        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, answers.get(0).getBoolean("screenReaderEnabled"));
    }
}
