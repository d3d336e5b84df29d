package com.android.hxcontainer.vconsole;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.hxcontainer.container.windvane.HxWVContainerFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Debug-console entries wait in the cache until the container's console view is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VConsoleHelperTest {

    private final VConsoleHelper helper = VConsoleHelper.getInstance();
    private HxWVContainerFragment last;

    @After
    public void tearDown() {
        HxWVContainerFragment empty = new HxWVContainerFragment();
        helper.onContainerRegistered(empty);
        helper.onContainerUnregistered(empty);
    }

    private static String lastScript(HxWVContainerFragment page) {
        return shadowOf(page.getVConsoleWebview().getWvWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void entriesAreHeldUntilTheConsoleIsReadyAndDroppedWhenTheContainerChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        last = new HxWVContainerFragment(activity);
        helper.onContainerRegistered(last);
        helper.onContainerCreated(last);
        helper.sendEvent(VConsoleHelper.TAB_Mtop, Collections.<String, Object>singletonMap("api", "mtop.first"));
        assertNull(lastScript(last));

        last.getVConsoleWebview().setReady(true);
        helper.forceUploadCache();
        assertTrue(lastScript(last).contains("vconsoleSendMsg") && lastScript(last).contains("mtop.first"));
        helper.sendEvent(VConsoleHelper.TAB_CONSOLE, Collections.<String, Object>singletonMap("log", "second"));
        assertTrue(lastScript(last).contains("Console") && lastScript(last).contains("second"));

        helper.onContainerUnregistered(last);
        helper.sendEvent(VConsoleHelper.TAB_Performance, Collections.<String, Object>singletonMap("fps", "third"));
        HxWVContainerFragment next = new HxWVContainerFragment(activity);
        helper.onContainerRegistered(next);
        helper.onContainerCreated(next);
        next.getVConsoleWebview().setReady(true);
        helper.forceUploadCache();
        assertNull(lastScript(next));
    }
}
