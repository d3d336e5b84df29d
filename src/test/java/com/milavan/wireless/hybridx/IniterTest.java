package com.milavan.wireless.hybridx;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.ecology.nativex.test.HxTestCpt;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexPlugin;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class IniterTest {

    @Test
    public void initAppRegistersApisComponentWeexBridgeAndTracksActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);

        assertSame(app, ContextUtil.getContext());
        HeManager he = HeManager.getInstance();
        assertTrue(he.hasHybridApi("api", "canIUse"));
        assertTrue(he.hasHybridApi("base", "getHeInfo"));
        assertTrue(he.hasHybridApi("tool", "qrCode"));
        assertTrue(he.hasHybridApi("container", "setTitle"));
        assertTrue(he.hasHybridApi("uicomponent", "toast"));
        assertTrue(CustomCptManager.getInstance().findCustomCpt("HxTestCpt") instanceof HxTestCpt);
        assertSame(HeWeexPlugin.class, WXModuleManager.getModuleClass("HeWeexPlugin"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityManagerUtil.getInstance().getCurrentActivity());
    }
}
