package com.alipay.mobile.worker.v8worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The JS engine asks its host delegate for configs (the client's, else its default) and for locks between processes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSEngineDelegateTest {

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(ConfigService.class.getName());
    }

    @Test
    public void configComesFromTheClientElseTheDefaultAndLocksAreHeldUntilGivenBack() throws Exception {
        JSEngineDelegate delegate = new JSEngineDelegate();
        assertEquals("8", delegate.getConfig("jsengine_threads", "8"));
        ConfigService configService = new ConfigService();
        configService.notifyConfigChange(Collections.singletonMap("jsengine_threads", "2"));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(ConfigService.class.getName(), configService);
        assertEquals("2", delegate.getConfig("jsengine_threads", "8"));
        assertEquals("8", delegate.getConfig("jsengine_other", "8"));

        Object lock = delegate.takeProcessLock("v8_so_unzip");
        CountDownLatch taken = new CountDownLatch(1);
        Thread other = new Thread(() -> {
            Object second = delegate.takeProcessLock("v8_so_unzip");
            taken.countDown();
            delegate.releaseProcessLock(second);
        });
        other.start();
        assertFalse(taken.await(300, TimeUnit.MILLISECONDS));
        delegate.releaseProcessLock(lock);
        assertTrue(taken.await(5, TimeUnit.SECONDS));
    }
}
