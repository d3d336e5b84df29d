package com.milavan.wireless.divine.support.model;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.divine.support.data.DiagnoseData;
import com.milavan.wireless.divine.support.store.DiagnoseStore;
import com.milavan.wireless.divine.util.AliThreadPool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DPathSupportTest {

    @Test
    public void nullRequiredValueIsStoredWithTheFailedPath() throws Exception {
        new DPathSupport("load", "dpathModule", "page").assertNotNull("order", null);
        // the finished path is stored on the single background thread: wait for it
        final CountDownLatch stored = new CountDownLatch(1);
        AliThreadPool.runInBackground(new Runnable() {
            public void run() {
                stored.countDown();
            }
        });
        assertTrue(stored.await(10, TimeUnit.SECONDS));

        Map memory = (Map) DiagnoseStore.instance().getMemoryDiagnoseInfo("dpathModule").get("MemoryDiagnoseInfo");
        List<DiagnoseData> info = (List<DiagnoseData>) ((Map) ((Map) memory.get("page")).get("load")).get("");
        assertEquals(1, info.size());
        assertEquals("order", info.get(0).getDiagnoseKey());
        assertEquals("REQUIRE_DATA_IS_NULL", info.get(0).getDiagnoseData());
    }
}
