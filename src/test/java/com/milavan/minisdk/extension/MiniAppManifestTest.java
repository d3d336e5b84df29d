package com.milavan.minisdk.extension;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.point.PageBackInterceptPoint;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.milavan.hybridenginesdk.CNMiniBridgeExtension;
import com.milavan.minisdk.MiniConfig;
import com.milavan.wireless.hybridx.he.mini.HeMiniActivityResult;
import com.milavan.wireless.hybridx.he.mini.HeMiniPlugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class MiniAppManifestTest {

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
    }

    @Test
    public void listsTheSdkProxiesAndTheExtensionsOfTheManifestsNamedInMetaData() {
        new MiniConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).build();
        MiniAppManifest manifest = new MiniAppManifest();

        Map<Class<?>, Object> proxies = new HashMap<>();
        for (RVManifest.IProxyManifest proxy : manifest.getProxies()) {
            proxies.put(proxy.getProxyClass(), proxy.getProxyImpl());
        }
        assertTrue(proxies.get(TinyAppInnerProxy.class) instanceof TinyAppInnerProxy);
        assertTrue(proxies.get(RVBridgeInterceptProxy.class) instanceof RVBridgeInterceptProxy);
        assertTrue(proxies.get(RVNativePermissionRequestProxy.class) instanceof RVNativePermissionRequestProxy);
        assertTrue(proxies.get(NXResourceNetworkProxy.class) instanceof NXResourceNetworkProxy);

        // the app's meta-data names the he_ and cn_ manifests; "sendLink" comes first, "dp" last
        List<RVManifest.BridgeExtensionManifest> bridges = manifest.getBridgeExtensions();
        assertEquals(4, bridges.size());
        assertEquals(LinkBridgeExtension.class.getName(), bridges.get(0).extensionClass);
        assertEquals(Arrays.asList("sendLink"), bridges.get(0).actions);
        assertEquals(HeMiniPlugin.class.getName(), bridges.get(1).extensionClass);
        assertEquals(CNMiniBridgeExtension.class.getName(), bridges.get(2).extensionClass);
        assertEquals(Arrays.asList("invoke", "invokeSync"), bridges.get(2).actions);
        assertEquals(TempBridgeExtension.class.getName(), bridges.get(3).extensionClass);
        assertEquals(Arrays.asList("dp"), bridges.get(3).actions);
        for (RVManifest.BridgeExtensionManifest bridge : bridges) {
            assertEquals(Page.class, bridge.scope);
        }

        List<ExtensionMetaInfo> extensions = manifest.getExtensions();
        assertEquals(3, extensions.size());
        assertEquals(CNInsidePageLifeCycleExtension.class.getName(), extensions.get(0).extensionClass);
        assertEquals(Arrays.asList(ActivityResultPoint.class.getName(), PageBackInterceptPoint.class.getName()),
                extensions.get(0).extensionPoints);
        assertEquals(HeMiniActivityResult.class.getName(), extensions.get(1).extensionClass);
        assertEquals(com.milavan.hybridenginesdk.CNInsidePageLifeCycleExtension.class.getName(),
                extensions.get(2).extensionClass);

        assertTrue(manifest.getEmbedViews().isEmpty());
    }
}
