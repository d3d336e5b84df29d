package com.alipay.mobile.nebulaappproxy.cookie;

import android.app.Application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class NebulaCookieManagerTest {

    @Test
    public void mainProcessCookiesAreSetReadAndRemovedInTheWebViewStore() {
        NebulaCookieManager cookies = new NebulaCookieManager();

        cookies.setCookie("https://m.example.com/page", "sid=abc");
        cookies.flush();
        assertTrue(cookies.getCookie("https://m.example.com/other").contains("sid=abc"));

        cookies.removeAllCookie();
        assertNull(cookies.getCookie("https://m.example.com/page"));
    }
}
