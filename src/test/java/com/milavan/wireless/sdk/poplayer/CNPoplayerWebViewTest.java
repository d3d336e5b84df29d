package com.milavan.wireless.sdk.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

import com.milavan.wireless.sdk.util.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web popup builds its web view from the config params and loads "url" once added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNPoplayerWebViewTest {

    private static HuDongPopRequest request(String params) {
        BaseConfigItem item = new BaseConfigItem();
        item.uuid = "u1";
        item.params = params;
        return new HuDongPopRequest(item, null, null);
    }

    @After
    public void reset() throws Exception {
        Field f = CNPoplayer.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        Field r = PopLayer.class.getDeclaredField("sReference");
        r.setAccessible(true);
        r.set(null, null);
        ContextUtil.setContext(null);
    }

    @Test
    public void loadsTheUrlFromParamsAndSkipsWithoutParams() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app); // as CsApp does
        CNPoplayer.getInstance().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CNPoplayerWebView view = new CNPoplayerWebView(activity);
        view.init(activity, request("{\"url\":\"https://pop.example/a.html\"}"));
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.onViewAdded(activity);
        assertEquals("https://pop.example/a.html",
                shadowOf((WebView) view.getWebView()).getLastLoadedUrl());

        CNPoplayerWebView empty = new CNPoplayerWebView(activity);
        empty.init(activity, request(""));
        assertNull(empty.getWebView());
    }
}
