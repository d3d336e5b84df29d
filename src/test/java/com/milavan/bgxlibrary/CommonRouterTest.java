package com.milavan.bgxlibrary;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.behavior.BehaveMeta;
import com.milavan.wireless.sdk.router.behavior.BehaviorManager;
import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CommonRouterTest {

    static final List<String> routed = new ArrayList<>();

    /** No page is registered under /bgx/ here, so each launch that reaches the router ends in the degrade chain. */
    @BehaveMeta(priority = 1)
    static class RecordingDegrade implements IDegradeBehavior {
        @Override
        public boolean onDegrade(Postcard postcard) {
            routed.add(postcard.getPath() + "?" + postcard.getExtras().getString("no"));
            return true;
        }
    }

    private static void clear(Class<?> c, String name, boolean list) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        if (list) {
            ((List<?>) f.get(null)).clear();
        } else {
            f.set(null, null);
        }
    }

    @Before
    @After
    public void reset() throws Exception {
        clear(BehaviorManager.class, "mGlobalDegradeBehaviors", true);
        clear(CommonRouter.class, "instance", false);
        routed.clear();
    }

    @Test
    public void launchTellsListenersAndRoutesTheKeyUnderBgxUnlessInterceptedOrCancelled() {
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config()
                .application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        Router.getInstance().addGlobalDegradeBehavior(new RecordingDegrade());
        final List<String> launched = new ArrayList<>();
        CommonRouter router = CommonRouter.getInstance();
        router.registerOnLaunchListener(new CommonRouter.OnLaunchListener() {
            @Override
            public void onLaunch(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
            }
        });
        Map<String, Object> extras = new HashMap<>();
        extras.put("no", "42");

        router.launch("orders", extras);
        assertEquals("[orders]", launched.toString());
        assertEquals("[/bgx/orders?42]", routed.toString());

        router.setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> e) {
                return "blocked".equals(key);
            }
        });
        router.launch("blocked", extras);
        router.setLaunchAop(new CommonRouter.IAop() {
            @Override public boolean before(String key) { return "cancelled".equals(key); }
            @Override public boolean arround(String key, CommonRouter.IAction action) { action.doAction(); return true; }
            @Override public boolean after(String key) { return false; }
        });
        router.launch("cancelled", extras);
        router.launch("/mine/page", extras);

        assertEquals("[orders, /mine/page]", launched.toString());
        assertEquals("[/bgx/orders?42, /mine/page?42]", routed.toString());
    }
}
