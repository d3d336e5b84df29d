package com.alipay.mobile.nebulax.integration.mpaas.extensions.event;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivityTest;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaAppContext;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** "exitSession" from a page of a running app: the app's session ends and its screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionEventExtensionTest {
    @After
    public void tearDown() {
        NebulaActivityTest.closeContainerApp();
    }

    @Test
    public void exitSessionEndsTheSessionAndClosesTheAppScreen() {
        NebulaActivity activity = NebulaActivityTest.openContainerApp(new Bundle());
        NebulaApp app = (NebulaApp) RVProxy.get(AppManager.class).getAppStack().peek();
        NebulaPage page = new NebulaPage(app, "https://m.example.com/index.html", new Bundle(), null);
        ((NebulaAppContext) app.getAppContext()).start(page);
        assertSame(page, app.getTopPage());

        SessionEventExtension extension = new SessionEventExtension();
        extension.setNode(new WeakReference<>(page));
        assertFalse(extension.sendEvent("closeWindow", null));
        assertTrue(extension.sendEvent("exitSession", null));

        assertNull(app.getTopPage());
        assertTrue(activity.isFinishing());
    }
}
