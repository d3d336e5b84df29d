package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plug-in listens for background-audio plays and lets every call, with or without a
 * page, go on to the real audio handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyAppAudioInterceptPluginTest {

    @Test
    public void backgroundAudioCallsAreWatchedButNeverConsumed() {
        TinyAppAudioInterceptPlugin plugin = new TinyAppAudioInterceptPlugin();
        plugin.onInitialize(null);
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("playBackgroundAudio"));

        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class[]{H5Page.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        assertFalse(plugin.interceptEvent(new H5Event.Builder().action("playBackgroundAudio").target(page).build(), null));
        assertFalse(plugin.interceptEvent(new H5Event.Builder().action("setBackgroundAudioOption").target(page).build(), null));
        assertFalse(plugin.interceptEvent(new H5Event.Builder().action("playBackgroundAudio").build(), null));
        plugin.onRelease();
    }
}
