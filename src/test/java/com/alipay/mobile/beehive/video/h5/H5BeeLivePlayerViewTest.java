package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's live player component: it renders, goes full screen on the page's call and tells the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BeeLivePlayerViewTest {
    @After
    public void tearDown() {
        BeePlayerManager.getInstance().destroyView("live-1");
    }

    @Test
    public void pageRendersAPlayerAndItsFullScreenCallComesBackAsAnEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> sent = new ArrayList<>();
        final List<JSONObject> sentData = new ArrayList<>();
        final H5Bridge bridge = (H5Bridge) Proxy.newProxyInstance(H5Bridge.class.getClassLoader(), new Class<?>[] {H5Bridge.class},
                (proxy, method, args) -> {
                    if ("sendToWeb".equals(method.getName())) {
                        sent.add((String) args[0]);
                        sentData.add((JSONObject) args[1]);
                    }
                    return null;
                });
        final Bundle pageParams = new Bundle();
        pageParams.putString("appId", "2021000000000001");
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getBridge":
                            return bridge;
                        case "getParams":
                            return pageParams;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        final List<Object> answers = new ArrayList<>();
        H5BridgeContext context = (H5BridgeContext) Proxy.newProxyInstance(H5BridgeContext.class.getClassLoader(),
                new Class<?>[] {H5BridgeContext.class}, (proxy, method, args) -> {
                    if ("sendSuccess".equals(method.getName())) {
                        answers.add(Boolean.TRUE);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });

        H5BeeLivePlayerView component = new H5BeeLivePlayerView();
        component.onCreate(activity, page);
        Map<String, String> params = new HashMap<>();
        params.put("id", "live-1");
        ViewGroup view = (ViewGroup) component.getView(320, 180, "live-1", "live-player", params);
        activity.setContentView(view);
        assertEquals(1, view.getChildCount());
        BeeVideoPlayerViewWrapper player = (BeeVideoPlayerViewWrapper) view.getChildAt(0);
        assertTrue(sent.contains("nbcomponent.canrender"));

        JSONObject render = new JSONObject();
        render.put("src", "artp://127.0.0.1/live/1");
        render.put("objectFit", "fill");
        component.onReceivedRender(render, context);
        assertEquals(Boolean.TRUE, answers.get(answers.size() - 1));

        JSONObject full = new JSONObject();
        full.put("direction", 90);
        component.onReceivedMessage("requestFullScreen", full, context);
        assertTrue(player.isFullScreen());
        assertEquals("nbcomponent.live-player.onFullScreenChange", sent.get(sent.size() - 1));
        JSONObject data = sentData.get(sent.size() - 1).getJSONObject("data");
        assertEquals(Boolean.TRUE, data.get("fullScreen"));
        assertEquals("90", data.get("direction"));

        // the component's end drops its player from the manager
        component.onEmbedViewDestory(320, 180, "live-1", "live-player", params);
        BeeVideoPlayerViewWrapper next = BeePlayerManager.getInstance().createView(activity, "live-1", "live-1", null);
        assertTrue(next != player);
    }

    @Test
    public void aSecondGetViewWithTheSameModeStillHoldsThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                        : method.getReturnType() == boolean.class ? false : null);
        H5BeeLivePlayerView component = new H5BeeLivePlayerView();
        component.onCreate(activity, page);
        Map<String, String> params = new HashMap<>();
        params.put("id", "live-1");
        component.getView(320, 180, "live-1", "live-player", params);
        ViewGroup view = (ViewGroup) component.getView(320, 180, "live-1", "live-player", params);
        assertEquals(1, view.getChildCount());
    }
}
