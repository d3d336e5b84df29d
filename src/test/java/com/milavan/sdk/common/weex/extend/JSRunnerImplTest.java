package com.milavan.sdk.common.weex.extend;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.router.RouterModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSRunnerImplTest {

    @Before
    @After
    public void reset() throws Exception {
        Field f = JSRunnerManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        RouterHelper.getInstance().getmUrlMaps().remove("js_host");
    }

    /** Events the headless page got from the JS engine's event channel. */
    private static List<String> pageEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weex")) {
            if (item.msg.contains("event nativeCallEvent on _root")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void rendersTheJsHostPageAndForwardsActivityResumeAsNativeCallEvent() {
        RouterModel host = new RouterModel();
        host.url = "https://pages.local/js_host/1.2.0/index.js";
        RouterHelper.getInstance().getmUrlMaps().put("js_host", host);
        Application app = RuntimeEnvironment.getApplication();

        JSRunnerManager.getInstance().init(app, new JSRunnerImpl());
        assertTrue(JSRunnerManager.getInstance().isInited());
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();

        List<String> events = pageEvents();
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("\"event\":\"onPageCreate\""));
        assertTrue(events.get(1).contains("\"event\":\"onPageResume\""));
        assertTrue(events.get(1).contains("native://" + Activity.class.getName()));
    }

    @Test
    public void withoutJsHostRouteNothingIsSentToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        JSRunnerImpl runner = new JSRunnerImpl();
        JSRunnerManager.getInstance().init(app, runner);
        runner.asyncSendEventImpl("setWifiHandoverStatus", null, "cb-1");
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(pageEvents().iterator().hasNext());
    }
}
