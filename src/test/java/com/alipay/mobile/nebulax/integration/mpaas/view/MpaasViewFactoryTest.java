package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBar;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaTransContent;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaWebContent;
import com.milavan.minisdk.titlebar.CNMpaasViewFactory;
import com.milavan.minisdk.titlebar.CNNebulaTitleBar;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpaasViewFactoryTest {

    private static App app(boolean transparent) {
        final Bundle startParams = new Bundle();
        if (transparent) {
            startParams.putBoolean("transparent", true);
        }
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
            (proxy, method, args) -> "getStartParams".equals(method.getName()) ? startParams : null);
    }

    /** Counts the title bars it builds. */
    private static class CountingFactory extends MpaasViewFactory {
        int built;

        @Override
        protected TitleBar newTitleBarInstance(Context context) {
            built++;
            return super.newTitleBarInstance(context);
        }
    }

    @Test
    public void preloadedTitleBarIsHandedOutOnceThenBuiltFresh() {
        Context context = RuntimeEnvironment.getApplication();
        CountingFactory factory = new CountingFactory();
        factory.preload(context);
        assertEquals(1, factory.built);

        TitleBar cached = factory.createTitleBar(context, app(false));
        assertTrue(cached instanceof NebulaTitleBar);
        assertEquals(1, factory.built);

        TitleBar fresh = factory.createTitleBar(context, app(false));
        assertEquals(2, factory.built);
        assertNotSame(cached, fresh);
        assertTrue(factory.createPageContainer(context, app(false), null) instanceof NebulaWebContent);
    }

    @Test
    public void transparentAppGetsTransContentAndNoTitleBarAndLeavesTheCache() {
        Context context = RuntimeEnvironment.getApplication();
        MpaasViewFactory factory = new MpaasViewFactory();
        factory.preload(context);

        assertTrue(factory.createPageContainer(context, app(true), null) instanceof NebulaTransContent);
        assertNull(factory.createTitleBar(context, app(true)));

        PageContainer cached = factory.createPageContainer(context, app(false), null);
        assertTrue(cached instanceof NebulaWebContent);
        assertNotSame(cached, factory.createPageContainer(context, app(false), null));
    }

    @Test
    public void miniProgramFactoryShowsItsTitleBarForEveryApp() {
        Context context = RuntimeEnvironment.getApplication();
        CNMpaasViewFactory factory = new CNMpaasViewFactory();
        factory.preload(context);

        TitleBar bar = factory.createTitleBar(context, app(true));
        assertTrue(bar instanceof CNNebulaTitleBar);
        assertEquals(View.VISIBLE, ((View) bar).getVisibility());
        assertSame(CNNebulaTitleBar.class, bar.getClass());
    }
}
