package com.alipay.mobile.nebulax.integration.base.api;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveUtilTest {

    private final AtomicInteger exits = new AtomicInteger();
    private RVConfigService previousConfig;
    private AppManager previousApps;

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        previousApps = RVProxy.get(AppManager.class);
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("APP_INSIDE_KEEP_ALIVE_TIMES", "2000");
        RVProxy.set(RVConfigService.class, config);
        // The running app of start token 7 counts its exits.
        final App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("exit".equals(method.getName())) {
                            exits.incrementAndGet();
                        }
                        return null;
                    }
                });
        RVProxy.set(AppManager.class, new AppManager() {
            @Override
            public App findAppByToken(long startToken) {
                return startToken == 7L ? app : null;
            }

            @Override
            public Stack<App> getAppStack() {
                return new Stack<>();
            }
        });
    }

    @After
    public void tearDown() {
        KeepAliveUtil.destroyOldAppInside();
        shadowOf(Looper.getMainLooper()).idle();
        RVProxy.set(RVConfigService.class, previousConfig);
        RVProxy.set(AppManager.class, previousApps);
    }

    @Test
    public void theKeptAppExitsAfterTheConfiguredDelay() {
        KeepAliveUtil.setKeepAliveAppInfo("2021", 7L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, exits.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, exits.get());
    }

    @Test
    public void keepingTheAppAliveAgainRestartsTheDelay() {
        KeepAliveUtil.setKeepAliveAppInfo("2021", 7L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        KeepAliveUtil.setKeepAliveAppInfo("2021", 7L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, exits.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, exits.get());
    }

    @Test
    public void aCancelledExitDoesNotHappen() {
        KeepAliveUtil.setKeepAliveAppInfo("2021", 7L);
        KeepAliveUtil.cancelDestroyAfterKeepAlive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, exits.get());
        KeepAliveUtil.destroyOldAppInside();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.get());
    }
}
