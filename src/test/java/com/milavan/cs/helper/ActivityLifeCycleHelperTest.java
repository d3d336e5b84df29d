package com.milavan.cs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.R;
import com.milavan.sdk.config.center.ConfigCenter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleHelperTest {

    @After
    public void tearDown() throws Exception {
        Field instance = ActivityLifeCycleHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void tracksTheResumedScreenAndShowsPushedDialogsOnIt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLifeCycleHelper.getInstance().startListen(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(screen, ActivityLifeCycleHelper.getInstance().getCurrentActivity());

        JSONObject info = JSONObject.parseObject("{\"dialog\":{\"title\":\"Notice\",\"content\":\"Depot closes at 6\","
                + "\"rightBtnText\":\"OK\",\"leftBtnText\":\"Later\"}}");
        ConfigCenter.updatePushConfig(app, "config_dialog", "id7", info);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Depot closes at 6", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
