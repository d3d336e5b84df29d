package com.milavan.phoenix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoenixTest {

    @Test
    public void routerKeyStartsTargetPageWithMergedQueryAndExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phoenix.apply("{\"cn://order/detail\": \"cp://weex/orderDetail?from=route\"}");

        boolean started = Phoenix.navigation(app, " cn://order/detail?id=7 ", Intent.FLAG_ACTIVITY_NEW_TASK).thenExtra()
                .putString("token", "t1").start();

        assertTrue(started);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri target = intent.getData();
        assertEquals("cp", target.getScheme());
        assertEquals("weex", target.getAuthority());
        assertEquals("/orderDetail", target.getPath());
        assertEquals("7", target.getQueryParameter("id"));
        assertEquals("route", target.getQueryParameter("from"));
        assertEquals("cn://order/detail?id=7", intent.getStringExtra(Phoenix.PARAM_ORIGIN_KEY));
        assertEquals("t1", intent.getStringExtra("token"));
    }

    @Test
    public void missingTargetGoesToObserversAndInterceptorCanStopRequest() {
        Application app = RuntimeEnvironment.getApplication();
        Phoenix.apply(new java.util.HashMap<String, Target>());
        final List<String> plain = new ArrayList<>();
        final List<String> web = new ArrayList<>();
        Phoenix.configuration().addTargetNotFoundObserver(new TargetNotFoundObserver() {
            @Override
            public void onTargetNotFound(Context context, Uri request, Bundle extra, Integer requestCode) {
                plain.add(request.toString());
            }
        }).addHttpTargetFoundObserver(new HttpTargetFoundObserver() {
            @Override
            public void onHandleURL(Context context, String request, Integer requestCode) {
                web.add(request);
            }
        });

        assertFalse(Phoenix.navigation(app, "cn://nowhere").start());
        assertFalse(Phoenix.navigation(app, "https://example.org/page").start());
        assertEquals("[cn://nowhere]", plain.toString());
        assertEquals("[https://example.org/page]", web.toString());

        Phoenix.apply(java.util.Collections.singletonMap("cn://blocked", Targets.target("cp://weex/blocked")));
        Phoenix.configuration().addRequestInterceptor(new Interceptor() {
            @Override
            public Chain intercept(Chain chain) {
                return "blocked".equals(chain.request().getHost()) ? chain.abort() : chain;
            }
        });
        assertFalse(Phoenix.navigation(app, "cn://blocked").start());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
