package com.alipay.mobile.nebulax.integration.mpaas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.mpaas.track.TrackStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A page's fragment, made by the app's fragment manager: it takes the page, sets its font size and reports an outside launch on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaFragmentTest {
    private final List<String> calls = new ArrayList<>();
    private RVConfigService previousConfig;

    private static Object defaultFor(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("h5_enableReportExternalLinkFragment", "yes");
        RVProxy.set(RVConfigService.class, config);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previousConfig);
    }

    @Test
    public void fragmentTakesThePageSetsItsFontSizeAndReportsTheOutsideLaunchOnStop() {
        final Bundle sceneParams = new Bundle();
        sceneParams.putString("h5_font_size", "16");
        sceneParams.putBoolean("isOriginStartFromExternal", true);
        final TrackStore trackStore = new TrackStore();
        final Render render = proxy(Render.class, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
            return defaultFor(m);
        });
        final App app = proxy(App.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getAppId": return "2021000000000001";
                case "getData": return a[0] == TrackStore.class ? trackStore : null;
                default: return defaultFor(m);
            }
        });
        INebulaPage page = proxy(INebulaPage.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp": return app;
                case "getRender": return render;
                case "getSceneParams": return sceneParams;
                case "getStartParams": return new Bundle();
                case "getData": return a[0] == TrackStore.class ? trackStore : null;
                case "putBooleanValue":
                case "setRootView":
                    calls.add(m.getName() + java.util.Arrays.toString(a));
                    return null;
                default: return defaultFor(m);
            }
        });
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        NebulaFragmentManager manager = new NebulaFragmentManager(app, android.R.id.content, activity);
        NebulaFragment fragment = (NebulaFragment) manager.createFragment();
        manager.getInnerManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("fragmentRootView", fragment.getRootView().getTag());
        fragment.setPage(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.toString(), calls.get(0).startsWith("setRootView"));
        assertTrue(calls.toString(), calls.contains("setTextSize[16]"));

        controller.pause().stop();
        assertTrue(calls.toString(), calls.contains("putBooleanValue[EXTERNAL_TRACK_LINK_FLAG, true]"));
    }
}
