package com.brinovia.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FscBleCentralScanTest {

    @After
    public void reset() throws Exception {
        Field f = FscBleCentralApiImp.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void postedRunnablesSetReadyStartTheLeScanAndStopItAfterTheTimeout() {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(api.initialize());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.ready);

        api.startScan(1000);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(Collections.singleton(api.leScanCallback), shadowOf(adapter).getLeScanCallbacks());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
