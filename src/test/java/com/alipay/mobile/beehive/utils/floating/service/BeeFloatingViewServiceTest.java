package com.alipay.mobile.beehive.utils.floating.service;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.OnFloatingStateChangedListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeeFloatingViewServiceTest {

    @After
    public void reset() throws Exception {
        Field instance = BeeFloatingViewService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void videoViewFloatsOverTheActivityOnceAndTheListenerHearsItsRemoval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        final List<String> heard = new ArrayList<>();
        OnFloatingStateChangedListener listener = (OnFloatingStateChangedListener) Proxy.newProxyInstance(
                OnFloatingStateChangedListener.class.getClassLoader(), new Class[]{OnFloatingStateChangedListener.class},
                (p, m, a) -> {
                    heard.add(m.getName());
                    return null;
                });
        View video = new View(activity);
        BeeFloatingViewService service = BeeFloatingViewService.getInstance(activity);

        assertTrue(service.addToWindow(activity, video, FloatingParams.FloatingPosition.RIGHT, 320, 180, listener));
        assertEquals(before + 1, decor.getChildCount());
        assertTrue(video.getParent() != null);
        assertFalse(service.addToWindow(activity, video, FloatingParams.FloatingPosition.RIGHT, 320, 180, listener));
        assertFalse(service.addToWindow(activity.getApplicationContext(), new View(activity),
                FloatingParams.FloatingPosition.LEFT, 320, 180, listener));
        assertSame(service, BeeFloatingViewService.getInstance(activity));

        assertTrue(service.removeFromWindow(video, FloatingParams.RemovedReason.USER));
        assertNull(video.getParent());
        assertEquals(before, decor.getChildCount());
        assertEquals(2, heard.size());
        assertEquals("onBeforeRemoved", heard.get(0));
        assertEquals("onRemoved", heard.get(1));
        assertFalse(service.removeFromWindow(video, FloatingParams.RemovedReason.USER));
    }
}
