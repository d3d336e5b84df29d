package com.android.hxcontainer.container.weexv2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.android.hxcontainer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Weex 2 container screen opens with its page from the intent; with no render engine in
 * this build it retries three times and then shows its error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxWeexV2ContainerActivityTest {

    @Test
    public void pageWithoutAReadyEngineEndsOnTheErrorViewAfterTheRetries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HxWeexV2ContainerActivity.class)
                .putExtra("pageUrl", "http://localhost:1/pages/home.wx?wx_opaque=1&tab=2")
                .putExtra("pageName", "home");
        HxWeexV2ContainerActivity screen = Robolectric.buildActivity(HxWeexV2ContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HxWeexV2_home", screen.getPageName());
        assertEquals("http://localhost:1/pages/home.wx?wx_opaque=1&tab=2", screen.getPageUrl());
        View error = screen.findViewById(R.id.error_view);
        assertEquals(View.GONE, error.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void recreatedScreenKeepsItsOneRestoredFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HxWeexV2ContainerActivity.class)
                .putExtra("pageUrl", "http://localhost:1/pages/home.wx").putExtra("pageName", "home");
        HxWeexV2ContainerActivity screen = Robolectric.buildActivity(HxWeexV2ContainerActivity.class, intent)
                .setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }
}
