package com.alipay.mobile.nebulaengine.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The engine a page renders with, named from its page type or else its app's type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NXEngineFactoryTest {

    @Before
    public void setUp() {
        RVProxy.set(EngineFactory.class, new NXEngineFactory());
    }

    @After
    public void tearDown() {
        RVProxy.set(EngineFactory.class, null);
    }

    private static App app(String appType) {
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
                (p, m, a) -> "getAppType".equals(m.getName()) ? appType : "bubbleFindNode".equals(m.getName()) ? p : null);
    }

    private static Node page(String pageType, App app) {
        return (Node) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[]{Page.class},
                (p, m, a) -> "getPageType".equals(m.getName()) ? pageType : "bubbleFindNode".equals(m.getName()) ? app : null);
    }

    @Test
    public void pageTypeChoosesTheEngineElseTheAppType() {
        App mixed = app("WEB_MIX");
        assertEquals("CUBE", NXUtils.getEngineType(page("WEB_CUBE", mixed)));
        assertEquals("WEB", NXUtils.getEngineType(page("WEB_H5", mixed)));
        // a page without its own type renders as its app: the composite engine of a mixed app
        assertEquals("COMP", NXUtils.getEngineType(page(null, mixed)));
        assertEquals("COMP", NXUtils.getEngineType(app("tiny_hybrid")));
        assertEquals("CUBE", NXUtils.getEngineType(page("NATIVE_CUBE", app("TINY_HYBRID"))));
        assertEquals("WEB", NXUtils.getEngineType(app("WEB_TINY")));
        assertEquals("WEB", NXUtils.getEngineType(app("TINY_GAME")));
    }

    @Test
    public void unknownTypeNamesNoEngine() {
        assertNull(NXUtils.getEngineType(app("FLUTTER")));
        assertNull(NXUtils.getEngineType(page(null, app(null))));
    }
}
