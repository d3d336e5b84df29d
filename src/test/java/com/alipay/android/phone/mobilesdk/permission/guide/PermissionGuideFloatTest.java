package com.alipay.android.phone.mobilesdk.permission.guide;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.antui.v2.pop.AUV2PopTipView;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideFloatTest {

    @After
    public void unregister() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(ConfigService.class.getName());
    }

    @Test
    public void missingLocationPermissionShowsTheGuideAndItsActionOpensAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        PermissionGuideRequest request = new PermissionGuideRequest();
        request.permissionType = PermissionType.LBS;
        request.bizType = "home";
        request.frameLayout = new FrameLayout(app);
        request.resultCallback = (success, code) -> events.add("result " + success + code);
        request.actionCallback = action -> events.add("action " + action);

        // The remote switch is off: nothing is shown.
        PermissionGuideFloat.show(request);
        assertEquals(Collections.singletonList("result false1005"), events);

        ConfigService config = new ConfigService();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        config.notifyConfigChange(Collections.singletonMap("ig_auth_guide_switch", "1"));
        events.clear();
        PermissionGuideFloat.show(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("result true"), events);
        assertEquals(1, request.frameLayout.getChildCount());
        AUV2PopTipView tip = (AUV2PopTipView) request.frameLayout.getChildAt(0);
        assertEquals(View.VISIBLE, tip.getVisibility());

        View action = tip.findViewById(com.alipay.mobile.antui.R.id.actionButton);
        assertTrue(action.performClick());
        assertEquals("action 1", events.get(1));
        assertEquals(View.GONE, tip.getVisibility());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }
}
