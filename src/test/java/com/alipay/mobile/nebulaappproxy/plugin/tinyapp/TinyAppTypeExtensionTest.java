package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyAppTypeExtensionTest {

    private TinyAppInnerProxy previousInner;
    private AppManager previousManager;
    private final App innerHost = app("inner", null);

    @Before
    public void setUp() {
        previousInner = RVProxy.get(TinyAppInnerProxy.class);
        previousManager = RVProxy.get(AppManager.class);
        RVProxy.set(TinyAppInnerProxy.class, new TinyAppInnerProxy() {
            @Override
            public boolean isInner(App app) {
                return app != null && app.getAppId().startsWith("inner");
            }
        });
        RVProxy.set(AppManager.class, new AppManager() {
            @Override
            public App findAppByToken(long startToken) {
                return startToken == 7L ? innerHost : null;
            }

            @Override
            public Stack<App> getAppStack() {
                return new Stack<>();
            }
        });
    }

    @After
    public void tearDown() {
        RVProxy.set(TinyAppInnerProxy.class, previousInner);
        RVProxy.set(AppManager.class, previousManager);
    }

    @Test
    public void reportsInnerAppsAndMiniServicesByTheirHostApp() {
        TinyAppTypeExtension extension = new TinyAppTypeExtension();
        assertEquals(1, extension.getTinyAppType(app("inner-app", new Bundle())).getIntValue("type"));
        assertEquals(0, extension.getTinyAppType(app("outer-app", new Bundle())).getIntValue("type"));

        Bundle servedByInnerHost = new Bundle();
        servedByInnerHost.putLong("parentStartToken", 7L);
        assertEquals(1, extension.getTinyAppType(app("outer-service", servedByInnerHost)).getIntValue("type"));
        // a mini service counts by its host only, even when it is itself inner
        Bundle unknownHost = new Bundle();
        unknownHost.putLong("parentStartToken", 8L);
        assertEquals(0, extension.getTinyAppType(app("inner-service", unknownHost)).getIntValue("type"));

        assertEquals(3, extension.getTinyAppType(null).getIntValue("error"));
    }

    private static App app(final String appId, final Bundle startParams) {
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getAppId".equals(method.getName())) {
                            return appId;
                        }
                        return "getStartParams".equals(method.getName()) ? startParams : null;
                    }
                });
    }
}
