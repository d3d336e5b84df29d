package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.minisdk.MiniConfig;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigateHybridTest {

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
    }

    private static void navigate(CNHWeexModule module, String params) {
        CNHWeexModule.WeexData data = new CNHWeexModule.WeexData();
        data.method = "navigateTo";
        data.params = params;
        module.invoke(data, new JSCallback() {
            @Override
            public void invoke(Object o) {
            }

            @Override
            public void invokeAndKeepAlive(Object o) {
            }
        });
    }

    /** NavigateHybrid.navigateTo. */
    @Test
    public void pageOpensAnAppScreenByItsUrlWithTheContainerKindAndParams() {
        Application app = RuntimeEnvironment.getApplication();
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(app);
        new MiniConfig.Builder().setApplication(app).build();
        CNHBridEngineer.init();
        CNHWeexModule module = new CNHWeexModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        navigate(module, "{\"url\":\"cp://settings\",\"type\":\"weex\",\"params\":\"{\\\"tab\\\":2}\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.milavan.sdk.user.profile.activity.SettingsActivity", opened.getComponent() != null
                ? opened.getComponent().getClassName() : app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("WEEX", opened.getStringExtra("navigatorType"));
        assertEquals("{\"tab\":2}", opened.getStringExtra("params"));

        navigate(module, "{\"url\":\"cp://settings\",\"operation\":\"pop\"}");
        navigate(module, "{\"url\":\"nosuchscheme://x\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
