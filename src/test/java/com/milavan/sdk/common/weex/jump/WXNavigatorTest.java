package com.milavan.sdk.common.weex.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXNavigatorTest {

    @Test
    public void bundleUrlOpensWeexContainerForResultWithItsQueryAsParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WXNavigator.navigation(activity, "https://cdn.example.org/app/orders.js?title=Orders&request_code=7");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(WXContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://cdn.example.org/app/orders.js", intent.getStringExtra("url"));
        assertEquals("Orders", intent.getStringExtra("title"));
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", null);
    }

    /** Signs in an account whose session code is "s1". */
    private static void signIn() {
        final Session session = new Session();
        session.setSession("s1");
        CourierSDK sdk = new CourierSDK();
        ReflectionHelpers.setField(sdk, "accountService", Proxy.newProxyInstance(IAccountService.class.getClassLoader(),
                new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("session") ? session : null;
                    }
                }));
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", sdk);
    }

    @Test
    public void h5PageGetsTheSessionCodeOnlyOnTheAppsOwnH5Host() {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WXNavigator.navigation(activity, "{url:\"https://h5.m.taobao.com/guoguo/help.html\",navtype:\"h5\"}");
        assertEquals("https://h5.m.taobao.com/guoguo/help.html?session_code=s1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        WXNavigator.navigation(activity, "{url:\"https://page.other.example/help.html\",navtype:\"h5\"}");
        assertEquals("https://page.other.example/help.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // without a navtype, a link to an outside page opens as H5 too
        WXNavigator.navigation(activity, "https://page.other.example/help.html");
        assertEquals("https://page.other.example/help.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        WXNavigator.navigation(activity, "https://h5.m.taobao.com/guoguo/help.html");
        assertEquals("https://h5.m.taobao.com/guoguo/help.html?session_code=s1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
