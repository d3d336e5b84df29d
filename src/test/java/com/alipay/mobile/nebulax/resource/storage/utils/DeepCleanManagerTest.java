package com.alipay.mobile.nebulax.resource.storage.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepCleanManagerTest {

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    @After
    public void reset() throws Exception {
        setStatic(FgBgMonitor.class, "instance", null);
        setStatic(DeepCleanManager.class, "bgListenerRegistered", false);
        setStatic(DeepCleanManager.class, "pendingDeepClean", false);
    }

    @Test
    public void webKernelDataIsCleanedTenSecondsAfterGoingToBackgroundUnlessTheAppReturns() throws Exception {
        LauncherApplicationAgent.getInstance();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        File dataDir = controller.get().getFilesDir().getParentFile();
        File webView = new File(dataDir, "app_u4_webview/cache");
        File v8 = new File(dataDir, "cache/v8_cache/code.bin");
        assertTrue(webView.mkdirs());
        assertTrue(v8.getParentFile().mkdirs());
        assertTrue(v8.createNewFile());
        DeepCleanManager.registerBgListener();

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(webView.exists());

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(new File(dataDir, "app_u4_webview").exists());
        assertFalse(v8.exists());
    }
}
