package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxRouterApiTest {

    @Test
    public void closeSelfFinishesTheCallingPageThroughTheRoutedProvider() {
        HeManager.getInstance().registerHybridApi(HxRouterApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "router", "closeSelf", "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);

        assertTrue(page.isFinishing());
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]", got.toString());
    }
}
