package com.milavan.sdk.common.webview.wvplugin;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.bgxlibrary.CommonRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CnRouterPluginTest {

    @After
    public void tearDown() {
        CommonRouter.getInstance().setILaunchIntercept(null);
    }

    @Test
    public void routerActionLaunchesPageUrlAndAnswersSuccess() {
        final List<String> launched = new ArrayList<>();
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
                return true;
            }
        });
        final List<String> answers = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(WVResult result) {
                answers.add("success");
            }
        };
        CnRouterPlugin plugin = new CnRouterPlugin();

        assertTrue(plugin.execute("router", "{\"url\":\"taking_home?tab=orderlist\"}", callback));
        assertFalse(plugin.execute("share", "{}", callback));

        assertEquals(1, launched.size());
        assertEquals("taking_home?tab=orderlist", launched.get(0));
        assertEquals(1, answers.size());
    }
}
