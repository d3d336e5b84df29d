package com.milavan.photo;

import android.app.Application;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.locks.ReadWriteLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoActivityTest {

    /** A capture tapped before the camera gave any frame fails, and the next frame can still be taken in. */
    @Test
    public void failedCaptureLeavesTheFrameLockFree() throws Exception {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        activity.onMiddleBtnClick(null);

        Field lock = PhotoActivity.class.getDeclaredField("mLock");
        lock.setAccessible(true);
        assertTrue(((ReadWriteLock) lock.get(activity)).writeLock().tryLock());
    }
}
