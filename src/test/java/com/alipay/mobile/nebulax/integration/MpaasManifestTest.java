package com.alipay.mobile.nebulax.integration;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVSinglePageAppProxy;
import com.alibaba.ariver.commonability.file.proxy.FolderPickProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remoterpc.IRpcCaller;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alipay.android.phone.wallet.aompnetwork.rpc.NXRpcImpl;
import com.alipay.mobile.nebulaengine.facade.EngineExtensionList;
import com.alipay.mobile.nebulax.integration.base.proxy.NXSinglePageAppProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.NebulaAppFactory;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaExtensionList;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc.RpcServiceCaller;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;
import com.alipay.mobile.nebulax.resource.biz.appinfo.NebulaAppUpdater;
import com.alipay.mobile.nebulax.resource.biz.appinfo.PrefetchAppUpdater;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpaasManifestTest {
    private static final String APP_ID = "2021000000000001";

    @After
    public void dropPrefetch() {
        NebulaXResource.disablePrefetch(APP_ID);
    }

    @Test
    public void registersEachProxyWithAnImplementationOfItsTypeBuiltOnRequest() {
        MpaasManifest manifest = new MpaasManifest();
        List<RVManifest.IProxyManifest> proxies = manifest.getProxies();

        // logger and class loader factory come ready, all the others are lazy
        assertEquals(RVLogger.Proxy.class, proxies.get(0).getProxyClass());
        assertTrue(proxies.get(0) instanceof RVManifest.ProxyManifest);
        assertTrue(proxies.get(1) instanceof RVManifest.ProxyManifest);
        List<Class<?>> singlePage = new ArrayList<>();
        for (RVManifest.IProxyManifest proxy : proxies.subList(2, proxies.size())) {
            assertTrue(proxy.getProxyClass().getName(), proxy instanceof RVManifest.LazyProxyManifest);
            Object impl = proxy.getProxyImpl();
            if (proxy.getProxyClass() == FolderPickProxy.class) {
                // named by class in the file manager bundle, which is not in this build
                assertNull(impl);
                continue;
            }
            assertTrue(proxy.getProxyClass().getName(), proxy.getProxyClass().isInstance(impl));
            if (proxy.getProxyClass() == RVSinglePageAppProxy.class) {
                singlePage.add(impl.getClass());
            }
        }
        assertEquals(Arrays.<Class<?>>asList(NXSinglePageAppProxyImpl.class, NXSinglePageAppProxyImpl.class), singlePage);
        assertTrue(find(proxies, RVAppFactory.class) instanceof NebulaAppFactory);
        assertTrue(find(proxies, RVRpcProxy.class) instanceof NXRpcImpl);
        // the app infos are the tree's one store
        assertSame(AppInfoStorage.getInstance(), find(proxies, RVAppInfoManager.class));

        List<RVManifest.ServiceBeanManifest> beans = manifest.getServiceBeans(null);
        assertEquals(IRpcCaller.class, beans.get(0).beanClass);
        assertTrue(beans.get(0).getter.get() instanceof RpcServiceCaller);

        assertNotNull(manifest.getRemoteController());
        assertSame(manifest.getRemoteController(), manifest.getRemoteController());
    }

    @Test
    public void aPrefetchUpdaterIsHandedOutOnceAndOtherwiseAllAppsShareOneUpdater() {
        MpaasManifest manifest = new MpaasManifest();
        List<AppUpdaterFactory.Rule> rules = manifest.getAppUpdaterRules();
        assertEquals(1, rules.size());
        AppUpdaterFactory.Rule rule = rules.get(0);

        NebulaXResource.prefetchApp(APP_ID, new Bundle());
        IAppUpdater prefetched = rule.findUpdater(APP_ID, new Bundle());
        assertTrue(prefetched instanceof PrefetchAppUpdater);

        IAppUpdater shared = rule.findUpdater(APP_ID, new Bundle());
        assertTrue(shared instanceof NebulaAppUpdater);
        assertSame(shared, manifest.getAppUpdaterRules().get(0).findUpdater("2021000000000002", null));
        // another manifest keeps its own
        assertFalse(shared == new MpaasManifest().getAppUpdaterRules().get(0).findUpdater(APP_ID, null));

        // apps of the other host instance are left to the next rule
        Bundle taobao = new Bundle();
        taobao.putString("_mp_code", "taobao");
        assertNull(rule.findUpdater(APP_ID, taobao));
    }

    @Test
    public void theTreesBridgeExtensionsAnswerTheActionsTheyAreListedFor() throws Exception {
        List<RVManifest.BridgeExtensionManifest> bridges = new MpaasManifest().getBridgeExtensions();
        int inTree = 0;
        for (RVManifest.BridgeExtensionManifest bridge : bridges) {
            Class<?> clazz;
            try {
                clazz = Class.forName(bridge.extensionClass);
            } catch (ClassNotFoundException e) {
                continue; // loaded from a bundle of the host
            }
            inTree++;
            for (String action : bridge.actions) {
                assertNotNull(bridge.extensionClass + " " + action, method(clazz, action));
            }
        }
        assertEquals(3, inTree); // title bar, continuous location, app type
        RVManifest.BridgeExtensionManifest titleBar = bridges.get(1);
        assertTrue(titleBar.extensionClass.endsWith(".NebulaTitleBarBridgeExtension"));
        assertEquals(Page.class, titleBar.scope);
        // debug-only entries: the JS inject one is off, the ariver debug panel is on unless configured off
        assertEquals("com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension", bridges.get(bridges.size() - 1).extensionClass);
        assertEquals(App.class, bridges.get(bridges.size() - 1).scope);
        for (RVManifest.BridgeExtensionManifest bridge : bridges) {
            assertFalse(bridge.extensionClass.endsWith("H5JSInjectDebugBridgeExtension"));
        }
    }

    @Test
    public void extensionsComeInListOrderAndTheListedTreeClassesImplementTheirPoints() throws Exception {
        List<ExtensionMetaInfo> extensions = new MpaasManifest().getExtensions();
        int nebula = NebulaExtensionList.extensionList.size();
        int engine = EngineExtensionList.extensionList.size();
        assertEquals(NebulaExtensionList.extensionList, extensions.subList(0, nebula));
        assertEquals(EngineExtensionList.extensionList, extensions.subList(nebula, nebula + engine));
        assertTrue(extensions.get(nebula + engine).extensionClass.endsWith(".AppxScmDataExtension"));
        ExtensionMetaInfo last = extensions.get(extensions.size() - 1);
        assertTrue(last.extensionClass.endsWith(".AppInfoGetExtension"));
        assertNull(last.scope);
        // not in inside horizon mode: the inside banner and recent-app extensions stay out
        for (ExtensionMetaInfo info : extensions) {
            assertFalse(info.extensionClass.startsWith("com.alipay.mobile.inside.extension."));
        }

        for (ExtensionMetaInfo info : NebulaExtensionList.extensionList) {
            Class<?> clazz = Class.forName(info.extensionClass);
            for (String point : info.extensionPoints) {
                assertTrue(info.extensionClass + " " + point, Class.forName(point).isAssignableFrom(clazz));
            }
            if (nodeType(clazz) != null) {
                assertEquals(info.extensionClass, nodeType(clazz), info.scope);
            }
        }
    }

    private static Object find(List<RVManifest.IProxyManifest> proxies, Class<?> type) {
        for (RVManifest.IProxyManifest proxy : proxies) {
            if (proxy.getProxyClass() == type) {
                return proxy.getProxyImpl();
            }
        }
        return null;
    }

    private static Method method(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /** The node type of NodeAware<T>, or null. */
    private static Class<?> nodeType(Class<?> clazz) {
        for (Type type : clazz.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == NodeAware.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
