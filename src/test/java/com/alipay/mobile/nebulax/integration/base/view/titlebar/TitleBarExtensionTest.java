package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

/** Page events reach the page's title bar: its title, close button and the favourites menu item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarExtensionTest {
    private NebulaTitleBar titleBar;
    private EmbedType embedType = EmbedType.NO;
    private TitleBarExtension extension;
    // held here: the extension holds its page weakly
    private Page page;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static PopMenuItem item(String tag) {
        return new PopMenuItem(tag, tag, null, false);
    }

    private String title() {
        return ((TextView) titleBar.getTitleView().getChildAt(1)).getText().toString();
    }

    @Before
    public void setUp() {
        titleBar = new NebulaTitleBar(RuntimeEnvironment.getApplication());
        final PageContext pageContext = proxy(PageContext.class, (p, m, a) -> "getTitleBar".equals(m.getName()) ? titleBar : null);
        final App app = proxy(App.class, (p, m, a) -> "getAppType".equals(m.getName()) ? "WEB_TINY" : null);
        page = proxy(Page.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getPageContext": return pageContext;
                case "getApp": return app;
                case "getEmbedType": return embedType;
                case "isUseForEmbed": return embedType != EmbedType.NO;
                default: return null;
            }
        });
        extension = new TitleBarExtension();
        extension.setNode(new WeakReference<>(page));
    }

    @Test
    public void favouritesGoAfterTheLeadingMenuItemOnlyAndLeaveOnHide() {
        NebulaToolbarMenu menu = titleBar.getToolbarMenu();
        menu.addMenu(0, item("shareFriend"));
        menu.addMenu(1, item("copy"));

        extension.showFavorites(true);
        assertEquals("favorites", menu.getMenuItemList().get(1).tag);
        assertEquals("Favourites", menu.getMenuItemList().get(1).name);

        extension.showFavorites(false);
        assertFalse(menu.hasMenu("favorites"));

        menu.removeMenu("shareFriend");
        extension.showFavorites(true);
        assertEquals("favorites", menu.getMenuItemList().get(0).tag);

        menu.getMenuItemList().clear();
        menu.addMenu(0, item("refresh"));
        extension.showFavorites(true);
        assertFalse(menu.hasMenu("favorites"));
    }

    @Test
    public void titleAndCloseButtonFollowThePageUnlessEmbedded() {
        extension.onReceivedTitle("https://a.example/", "Shop");
        assertEquals("Shop", title());
        extension.showClose(true);
        assertEquals(View.VISIBLE, titleBar.getTitleView().getChildAt(0).getVisibility());

        embedType = EmbedType.MINI;
        extension.onReceivedTitle("https://a.example/b", "Inner");
        assertEquals("Shop", title());
        extension.showClose(false);
        assertEquals(View.VISIBLE, titleBar.getTitleView().getChildAt(0).getVisibility());

        embedType = EmbedType.FULL;
        extension.onReceivedTitle("https://a.example/c", "Full");
        assertEquals("Full", title());
    }
}
