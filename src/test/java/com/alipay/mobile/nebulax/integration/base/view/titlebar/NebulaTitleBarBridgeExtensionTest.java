package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

/** The page's title-bar calls: pop menu items and the segment control switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaTitleBarBridgeExtensionTest {
    private NebulaTitleBar titleBar;
    private boolean embedded;
    private INebulaPage page;
    private NebulaTitleBarBridgeExtension extension;

    @Before
    public void setUp() {
        titleBar = new NebulaTitleBar(RuntimeEnvironment.getApplication());
        final PageContext pageContext = (PageContext) Proxy.newProxyInstance(PageContext.class.getClassLoader(),
            new Class<?>[]{PageContext.class}, (p, m, a) -> "getTitleBar".equals(m.getName()) ? titleBar : null);
        final Bundle startParams = new Bundle();
        startParams.putString("appId", "20000067");
        page = (INebulaPage) Proxy.newProxyInstance(INebulaPage.class.getClassLoader(), new Class<?>[]{INebulaPage.class},
            (p, m, a) -> {
                switch (m.getName()) {
                    case "getPageContext": return pageContext;
                    case "getStartParams": return startParams;
                    case "isUseForEmbed": return embedded;
                    default: return null;
                }
            });
        extension = new NebulaTitleBarBridgeExtension();
        extension.setNode(new WeakReference<>(page));
    }

    @Test
    public void popMenuTakesThePagesItemsInPlaceOfTheOldOnes() {
        titleBar.getPopMenu().setMenu(JSONArray.parseArray("[{\"name\":\"Old\",\"tag\":\"old\"}]"), false);
        JSONArray menus = JSONArray.parseArray("[{\"name\":\"Share\",\"tag\":\"share\"},{\"name\":\"Help\",\"tag\":\"help\"}]");

        assertSame(BridgeResponse.SUCCESS, extension.showPopMenu(menus, page));

        assertEquals(2, titleBar.getPopMenu().getMenuItemList().size());
        assertEquals("share", titleBar.getPopMenu().getMenuItemList().get(0).tag);
        assertTrue(titleBar.getPopMenu().hasMenu("help"));

        embedded = true;
        assertSame(BridgeResponse.SUCCESS, extension.showPopMenu(new JSONArray(), page));
        assertEquals(2, titleBar.getPopMenu().getMenuItemList().size());
    }

    @Test
    public void segmentControlAcceptsOnlyEnableOrDisable() {
        assertSame(BridgeResponse.SUCCESS, extension.setTitleSegControl("Enable", page));
        assertSame(BridgeResponse.SUCCESS, extension.setTitleSegControl("DISABLE", page));
        assertSame(BridgeResponse.INVALID_PARAM, extension.setTitleSegControl("toggle", page));
        assertSame(BridgeResponse.SUCCESS, extension.setOptionMenu("More", null, null, false, null, false, null, false,
            null, null, null, null, page));
    }
}
