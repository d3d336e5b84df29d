package com.alipay.mobile.nebulax.resource.biz.runtime;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourceExtensionTest {

    private static final String APP = "2021000000009999";
    private RVEnvironmentService previousEnv;
    private AppResourceExtension extension;
    // held here: the extension holds its app weakly
    private App app;
    private ResourceContext context;

    @Before
    public void setUp() {
        previousEnv = RVProxy.get(RVEnvironmentService.class);
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        context = ResourceContextManager.getInstance().get(APP);
        AppModel main = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId(APP);
        info.setVersion("1.2.0");
        main.setAppInfoModel(info);
        context.setMainPackageInfo(main);
        app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getAppId".equals(method.getName()) ? APP : null;
                    }
                });
        extension = new AppResourceExtension();
        extension.setNode(new WeakReference<>(app));
    }

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, previousEnv);
        context.getResourcePackages().clear();
        context.hasPageEntered = false;
        ResourcePackagePool.getInstance().removeAll();
        GlobalPackagePool.getInstance().removeAll();
    }

    @Test
    public void theFirstPageOfAnAppAnnouncesItsCreationOnce() {
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.alipay.mobile.nebula.tinyAppCreate"));
        extension.onPageEnter(null);
        extension.onPageEnter(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(context.hasPageEntered);
        assertEquals(1, sent.size());
        assertEquals(APP, sent.get(0).getStringExtra("appId"));
        assertEquals("1.2.0", sent.get(0).getStringExtra("appVersion"));
    }

    @Test
    public void packagesNamedByResponseHeadersOrAskedForAreAttached() {
        extension.onReceivedResponseHeader(null, "https://a.example.com/x.js",
                Collections.singletonMap("x-ap-pkg-id", Collections.singletonList("66660001, ,66660002,")));
        assertNotNull(ResourcePackagePool.getInstance().getPackage("66660001"));
        assertNotNull(ResourcePackagePool.getInstance().getPackage("66660002"));
        assertTrue(context.getResourcePackages().isEmpty());

        assertEquals("66660003", extension.setupResourcePackage("66660003").appId());
        assertEquals(Collections.singletonList("66660003"), context.getResourcePackages());
        // a package already in the global pool is served from there, not bound to the app
        GlobalPackagePool.getInstance().add("68687209");
        assertSame(GlobalPackagePool.getInstance().getPackage("68687209"), extension.setupResourcePackage("68687209"));
        assertNull(ResourcePackagePool.getInstance().getPackage("68687209"));
    }
}
