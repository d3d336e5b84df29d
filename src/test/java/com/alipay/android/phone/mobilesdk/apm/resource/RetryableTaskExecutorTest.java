package com.alipay.android.phone.mobilesdk.apm.resource;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryableTaskExecutorTest {

    @Test
    public void taskRunsOnceAfterTheDelayAndCancelledTasksNever() {
        final AtomicInteger runs = new AtomicInteger();
        Looper worker = HandlerFactory.getInstance().getHandler().getLooper();
        new RetryableTaskExecutor(50).schedule(() -> {
            runs.incrementAndGet();
            return RetryableTaskExecutor.RetryableTask.Status.FAILED;
        });
        shadowOf(worker).idleFor(Duration.ofMillis(40));
        assertEquals(0, runs.get());
        shadowOf(worker).idleFor(Duration.ofMillis(20));
        assertEquals(1, runs.get());

        RetryableTaskExecutor later = new RetryableTaskExecutor(300);
        later.schedule(() -> {
            runs.incrementAndGet();
            return RetryableTaskExecutor.RetryableTask.Status.DONE;
        });
        later.cancelAll();
        shadowOf(worker).idleFor(Duration.ofMillis(400));
        assertEquals(1, runs.get());
    }
}
