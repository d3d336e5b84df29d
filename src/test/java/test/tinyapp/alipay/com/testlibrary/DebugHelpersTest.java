package test.tinyapp.alipay.com.testlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import test.tinyapp.alipay.com.testlibrary.blankscreen.RVToolsBlankScreenEventExtension;
import test.tinyapp.alipay.com.testlibrary.plugin.DebugPanelNotifyExtension;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugHelpersTest {

    @After
    public void tearDown() {
        // back to the point's plain proxy
        ExtensionPoint.registerProxyGenerator(BlankScreenPoint.class, new ExtensionPoint.ProxyGenerator() {
            @Override
            public Object createProxyInstance(InvocationHandler handler) {
                return Proxy.newProxyInstance(BlankScreenPoint.class.getClassLoader(),
                        new Class<?>[]{BlankScreenPoint.class}, handler);
            }
        });
    }

    private static <T> T node(Class<T> type, final Bundle startParams, final Object app) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("getStartParams".equals(method.getName())) {
                    return startParams;
                }
                return "getApp".equals(method.getName()) ? app : null;
            }
        }));
    }

    private static Bundle params(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void blankScreenEventReachesThePointOnlyWhenTheAppWasStartedWithTheDispatchFlag() {
        final List<Object[]> calls = new ArrayList<>();
        ExtensionPoint.registerProxyGenerator(BlankScreenPoint.class, new ExtensionPoint.ProxyGenerator() {
            @Override
            public Object createProxyInstance(InvocationHandler handler) {
                return new BlankScreenPoint() {
                    @Override
                    public void onBlankScreen(Page page, JSONObject params) {
                        calls.add(new Object[]{page, params});
                    }
                };
            }
        });
        JSONObject params = new JSONObject();
        params.put("url", "https://localhost/index.html");
        for (String flag : new String[]{null, "no", "yes"}) {
            Page page = node(Page.class, null, node(App.class, params("RVToolsDispatchBlankScreenEvent", flag), null));
            RVToolsBlankScreenEventExtension extension = new RVToolsBlankScreenEventExtension();
            extension.setNode(new WeakReference<>(page));
            assertFalse(extension.sendEvent("h5PageAbnormal", params));
            extension.sendEvent("h5PageClose", params);
            if ("yes".equals(flag)) {
                assertEquals(1, calls.size());
                assertSame(page, calls.get(0)[0]);
                assertSame(params, calls.get(0)[1]);
            } else {
                assertEquals(0, calls.size());
            }
        }
    }

    @Test
    public void debugPanelIsToldOfPushResumeAndTabSwitchOnlyForDevSourceApps() {
        final List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.tinyapp.alipay.action.switchPage");
        filter.addAction("com.tinyapp.alipay.action.pageResume");
        filter.addAction("com.tinyapp.alipay.action.switchTab");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        manager.registerReceiver(receiver, filter);
        try {
            DebugPanelNotifyExtension extension = new DebugPanelNotifyExtension();
            Bundle online = params("nbsource", "online");
            extension.handlePushWindow(node(Page.class, online, null), "/next", null, null);
            extension.onPageResume(node(Page.class, online, null));
            extension.onSwitchTab(node(App.class, online, null), 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, received.size());

            Bundle debug = params("nbsource", "debug");
            assertFalse(extension.handlePushWindow(node(Page.class, debug, null), "/next", null, null));
            extension.onPageResume(node(Page.class, debug, null));
            extension.onSwitchTab(node(App.class, debug, null), 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, received.size());
            assertEquals("com.tinyapp.alipay.action.switchPage", received.get(0).getAction());
            assertEquals("com.tinyapp.alipay.action.pageResume", received.get(1).getAction());
            assertEquals(true, received.get(1).getLongExtra("page_resume_start_time", -1) >= 0);
            assertEquals("com.tinyapp.alipay.action.switchTab", received.get(2).getAction());
        } finally {
            manager.unregisterReceiver(receiver);
        }
    }
}
