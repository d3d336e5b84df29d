package com.alipay.mobile.antkv;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A store gets its own directory and is opened on the caller's executor. The store itself is
 * the native library (a host not in the tree), so the test stops before the handle is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntKVImplTest {

    @Test
    public void store_isCreatedInTheSharedDirectoryAndLoadsOnTheGivenExecutor() {
        Application app = RuntimeEnvironment.getApplication();
        List<Runnable> queued = new ArrayList<>();
        AntKVOptions options = new AntKVOptions.Builder().setExecutor(queued::add).build();

        AntKVImpl store = new AntKVImpl(app, "cfg", options);

        File dir = new File(app.getFilesDir(), "antkv/common/kv");
        assertTrue(dir.isDirectory());
        assertEquals(dir.getAbsolutePath(), store.path);
        assertEquals("cfg.antkv", store.getKVName());
        assertEquals(1, queued.size());
        assertTrue(queued.get(0) == store.loadTask);
    }

    @Test
    public void aStoredSliceHandleIsWrappedEvenWhenAPooledSliceWaits() throws Exception {
        Field poolField = AntKVSlice.class.getDeclaredField("sPool");
        poolField.setAccessible(true);
        AntKVSlice[] pool = (AntKVSlice[]) poolField.get(null);
        AntKVSlice pooled = AntKVSlice.obtain(5);
        pool[0] = pooled;
        try {
            assertEquals(7, AntKVSlice.obtain(7).mHandle);
            assertTrue(AntKVSlice.obtain() == pooled);
        } finally {
            pool[0] = null;
        }
    }
}
