package com.alipay.mobile.nebulax.integration.mpaas.extensions.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.FontBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Taps on the page's menu items: copy link, refresh and font size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuEventExtensionTest {
    private final List<Object[]> events = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private MenuEventExtension extension;
    // held here: the extension holds its page weakly
    private INebulaPage page;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        final Bundle params = new Bundle();
        params.putString("onlineHost", "https://app.online.example/");
        params.putString("appId", "2021000000000001");
        final FontBar fontBar = () -> calls.add("fontBar");
        final AppContext appContext = proxy(AppContext.class, (p, m, a) -> "getFontBar".equals(m.getName()) ? fontBar : null);
        final App app = proxy(App.class, (p, m, a) -> "getAppContext".equals(m.getName()) ? appContext : null);
        final Render render = proxy(Render.class, (p, m, a) -> {
            calls.add("render." + m.getName());
            return null;
        });
        final H5Context h5Context = proxy(H5Context.class, (p, m, a) -> "getContext".equals(m.getName())
            ? RuntimeEnvironment.getApplication() : null);
        page = proxy(INebulaPage.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp": return app;
                case "getRender": return render;
                case "getParams": return params;
                case "getContext": return h5Context;
                case "getShareUrl": return "https://app.online.example/index.html#pages/a";
                case "sendEvent":
                    events.add(a);
                    return null;
                default: return null;
            }
        });
        extension = new MenuEventExtension();
        extension.setNode(new WeakReference<>(page));
    }

    @Test
    public void copyHandsTheAppLinkOfAnOnlinePageToTheClipboard() {
        JSONObject tap = new JSONObject();
        tap.put("tag", "copy");

        assertFalse(extension.sendEvent(MenuEventExtension.H5_TOOLBAR_MENU_BT, tap));

        assertEquals("setClipboard", events.get(0)[0]);
        String text = ((JSONObject) events.get(0)[1]).getString("text");
        assertTrue(text, text.startsWith("https://render.alipay.com/p/s/i/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp"));
        assertTrue(text, text.contains("2021000000000001"));
    }

    @Test
    public void refreshReloadsTheRenderThenTellsThePageAndFontShowsTheBar() {
        JSONObject tap = new JSONObject();
        tap.put("tag", "refresh");
        assertFalse(extension.sendEvent(MenuEventExtension.H5_TOOLBAR_MENU_BT, tap));
        assertEquals("render.reload", calls.get(0));
        assertEquals("h5PageReload", events.get(0)[0]);

        tap.put("tag", "h5MenuActionOfFont");
        assertTrue(extension.sendEvent(MenuEventExtension.H5_TOOLBAR_MENU_BT, tap));
        assertEquals("fontBar", calls.get(1));
        assertFalse(extension.sendEvent("otherEvent", tap));
    }
}
