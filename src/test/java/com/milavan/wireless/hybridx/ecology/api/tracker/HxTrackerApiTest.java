package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;
import com.ut.mini.UTPageHitHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TrackerService page appear and disappear, reached through the "/hx_tracker/tracker" route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxTrackerApiTest {

    private static List<Object> call(Activity page, String method, String params) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "tracker", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        return got;
    }

    @Test
    public void pageAppearNamesThePageWithItsParamsAndDisappearDropsThem() {
        HeManager.getInstance().registerHybridApi(HxTrackerApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("[{\"data\":{},\"success\":true}]",
                call(page, "pageAppear", "{\"pageName\":\"Page_Orders\",\"params\":{\"tab\":\"2\"}}").toString());
        assertEquals("Page_Orders", UTPageHitHelper.getInstance().getCurrentPageName());
        assertEquals("2", UTPageHitHelper.getInstance().getPageProperties(page).get("tab"));

        call(page, "pageDisAppear", "{\"pageName\":\"Page_Orders\"}");
        assertTrue(UTPageHitHelper.getInstance().getPageProperties(page).isEmpty());
    }
}
