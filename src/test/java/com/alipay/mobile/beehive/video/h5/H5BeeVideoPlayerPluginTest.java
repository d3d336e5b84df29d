package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page video players follow the page's back key and close through the H5 plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BeeVideoPlayerPluginTest {

    private final H5BeeVideoPlayerPlugin plugin = new H5BeeVideoPlayerPlugin();
    private String key;

    private H5Service h5Service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    @After
    public void tearDown() {
        h5Service().getPluginManager().unregister(plugin);
        BeePlayerManager.getInstance().destroyView(key);
    }

    @Test
    public void backLeavesFullScreenAndClosingThePageDropsItsPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final H5Session session = (H5Session) Proxy.newProxyInstance(H5Session.class.getClassLoader(),
                new Class<?>[] {H5Session.class}, (proxy, method, args) -> "getId".equals(method.getName()) ? "s1" : null);
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSession":
                            return session;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        H5BridgeContext bridge = (H5BridgeContext) Proxy.newProxyInstance(H5BridgeContext.class.getClassLoader(),
                new Class<?>[] {H5BridgeContext.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

        final List<com.alipay.mobile.beehive.video.h5.H5Event> events = new ArrayList<>();
        key = BeePlayerManager.generateKey("video1", page);
        BeeVideoPlayerViewWrapper player = BeePlayerManager.getInstance().createView(activity, key, "video1", events::add);
        container.addView(player);
        player.enterFullScreen(90);
        assertTrue(player.isFullScreen());

        // registered as the mini-app SDK start registers it
        h5Service().getPluginManager().register(plugin);
        assertTrue(h5Service().sendEvent(new H5Event.Builder().action("h5PagePhysicalBack").target(page).build(), bridge));
        assertFalse(player.isFullScreen());
        assertSame(container, player.getParent());
        com.alipay.mobile.beehive.video.h5.H5Event last = events.get(events.size() - 1);
        assertEquals(2, last.type);
        assertEquals(Boolean.FALSE, last.extra);
        // nothing left in full screen: the back key goes on to the page
        assertFalse(h5Service().sendEvent(new H5Event.Builder().action("h5PagePhysicalBack").target(page).build(), bridge));

        h5Service().sendEvent(new H5Event.Builder().action("h5PageClosed").target(page).build(), bridge);
        assertNotSame(player, BeePlayerManager.getInstance().createView(activity, key, "video1", events::add));
    }
}
