package com.milavan.wireless.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.wireless.sdk.router.behavior.BehaveMeta;
import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterDegradeTest {

    static final List<String> degraded = new ArrayList<>();

    @BehaveMeta(priority = 1)
    static class RecordingDegrade implements IDegradeBehavior {
        @Override
        public boolean onDegrade(Postcard postcard) {
            degraded.add(postcard.getPath() + "?" + postcard.getExtras().getString("no"));
            return true;
        }
    }

    @org.junit.Before
    public void clearGlobalDegrades() throws Exception {
        // the app's router set-up (run by other tests in this JVM) may have added one at the same priority
        java.lang.reflect.Field field = com.milavan.wireless.sdk.router.behavior.BehaviorManager.class
                .getDeclaredField("mGlobalDegradeBehaviors");
        field.setAccessible(true);
        ((List<?>) field.get(null)).clear();
    }

    @Test
    public void routeToUnknownPathRunsGlobalDegradeAndTellsTheCaller() {
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config()
                .application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        Router.getInstance().addGlobalDegradeBehavior(new RecordingDegrade());
        final List<Integer> codes = new ArrayList<>();

        Router.getInstance().build("/nowhere/page?no=42").route(new RouteCallback<Object>() {
            @Override
            public void onInfo(int code, String msg, Postcard postcard) {
                codes.add(code);
            }

            @Override
            public void onResult(Result<Object> result) {
            }
        });

        assertEquals(1, degraded.size());
        assertEquals("/nowhere/page?42", degraded.get(0));
        assertTrue(codes.contains(RouteCallback.Code.ON_DEGRADE));
    }
}
