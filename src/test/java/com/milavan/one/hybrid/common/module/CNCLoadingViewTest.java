package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONArray;
import com.milavan.one.hybrid.WeexSDKManager;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCLoadingViewTest {

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void dismissAfterASecondShowHidesTheLoadingDialog() {
        WeexSDKManager.getInstance().initialize(RuntimeEnvironment.getApplication(), true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        page.callModule("CNCLoadingView", "show", args("loading"));
        page.callModule("CNCLoadingView", "show", args("still loading"));
        ShadowLooper.idleMainLooper();
        page.callModule("CNCLoadingView", "dismiss", args());
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
